/*
 * Builds Swing menu bars for a frame from menu rows held in an XRowSet, and supplies the helpers
 * that append and tag those rows. Callers create the row set with createRsMenu, fill it through
 * the add*, addLine, addKey, addBar, setWork and setExtendId methods, then hand it to makeMenuBar
 * with a map of permitted ids. makeMenuBar first runs markRows to compute a visibility value per
 * row in column keys[11], then turns each shown row into a JMenu or JMenuItem and hangs it on the
 * bar or on the nearest earlier menu row of lower level. Each built item carries its row id and
 * keys[23] value as client properties and uses the frame as its listener, which getItemId and
 * getMenuItem rely on later. All members are static and share the keys table filled once in the
 * static block.
 */
package com.pelviren.client.menu;

import com.pelviren.client.XLinkHelp;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Holds no instance state; every method is static and works on the frame or row set passed to it.
 */
public class XMenuControl {
    /**
     * Modifier bits are powers of two so they can be combined with OR, e.g. KEY_CTRL | KEY_SHIFT
     * gives 3.
     */
    public static final byte KEY_SHIFT  		= 1;
    public static final byte KEY_CTRL   		= 2;
    public static final byte KEY_META   		= 4;
    public static final byte KEY_ALT    		= 8;
    /**
     * Title suffix that marks a separator row; addMenuItem, markRows and addx test titles with
     * endsWith against it.
     */
    public static final String ADD_LINE;
    /**
     * Client property key that addMenuItem puts on the last item of a menu when a separator row
     * follows it, so the next item added to that menu is preceded by a separator.
     */
    public static final String LINE_ID;
    /**
     * Work id passed to XLet.isFindId and the three-argument isPass in markRows.
     */
    public static final String ALL_STK;
    public static final int XFRAME  			= 1;
    /**
     * Column names and message texts addressed by index; the array has 38 slots, so valid indices
     * are 0 to 37.
     */
    private static String[] keys;
    /**
     * System value written into column keys[4] by the add2 and add2_1 overloads that take no
     * system argument; setSystemDefault accepts only one-character replacements.
     */
    public static String systemDefault;
    /**
     * Every branch in addMenuItem is guarded by this flag; with its initial value false the normal
     * build path runs.
     */
    public static boolean flag  				= false;

    static {
        // The array must exist before any slot is assigned below; each value passes through
        // decodeChars and then decodeString.
        keys = new String[38];
        LINE_ID = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        ADD_LINE = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        ALL_STK = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[0] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[1] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[2] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[3] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[4] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[5] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[6] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[7] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[8] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[9] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[10] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[11] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[12] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[13] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[14] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[15] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[16] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[17] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[18] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[19] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[20] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[21] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[22] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[23] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[24] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[25] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[26] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[27] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[28] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[29] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[30] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[31] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[32] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[33] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[34] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[35] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[36] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.keys[37] = XMenuControl.decodeString(XMenuControl.decodeChars(""));
        XMenuControl.systemDefault = XLet.left(XMenuControl.decodeString(XMenuControl.decodeChars("")), 0, 1, "");
    }

    public static String getItemString(final JMenuItem jMenuItem, final String key) throws Exception {
        // The key is lower-cased and trimmed before the lookup, so the property must be stored
        // under that normalized form; a missing property yields "" instead of null.
        return nullToEmpty((String) jMenuItem.getClientProperty(key.toLowerCase().trim()));
    }

    // Work id of a menu item: the frame listening to the item opens this work
    public static String getItemId(final JMenuItem jMenuItem) throws Exception {
        return getItemString(jMenuItem, XMenuControl.keys[19]);
    }

    /**
     * Walks the menu bar along an id path split by keys[32]: the first segment is matched against
     * top-level menus, each later segment against the children of the menu found for the previous
     * one. Returns null when the frame has no bar or a segment has no match. A plain item matched
     * at any segment is returned at once, even if segments remain; when several menus at one level
     * share an id, the last one wins because the loops do not break.
     */
    public static JMenuItem getMenuItem(final JFrame jFrame, final String path) throws Exception {
        final JMenuBar jMenuBar = jFrame.getJMenuBar();
        if (jMenuBar == null) {
            return null;
        }
        final String[] ids = path.split(XMenuControl.keys[32]);
        Object found = null;
        for (int i = 0; i < ids.length; ++i) {
            // Top-level menus are compared through getItemString, which normalizes the key, while
            // deeper levels read the property under keys[19] directly.
            if (i == 0) {
                for (int j = 0; j < jMenuBar.getMenuCount(); ++j) {
                    if (getItemString(jMenuBar.getMenu(j), XMenuControl.keys[19]).equals(ids[i])) {
                        found = jMenuBar.getMenu(j);
                    }
                }
            } else {
                // The cast holds: found is non-null here (the null check ends the previous pass)
                // and only JMenu matches are kept, since a plain item was already returned.
                final JMenu menu = (JMenu) found;
                // Reset so that a segment with no match ends the walk through the null check
                // below.
                found = null;
                for (int k = 0; k < menu.getItemCount(); ++k) {
                    final JMenuItem item = menu.getItem(k);
                    if (item != null && XLet.getString(item.getClientProperty(XMenuControl.keys[19])).equals(ids[i])) {
                        if (!(item instanceof JMenu)) {
                            return item;
                        }
                        found = item;
                    }
                }
            }
            if (found == null) {
                return null;
            }
        }
        // Reached when the last segment names a submenu; the JMenu is returned as a JMenuItem.
        return (JMenuItem) found;
    }

    /**
     * With isCopy set, builds a new plain JMenuItem with the found item's text, icon, mnemonic and
     * the two client properties, so it can be placed in another container while the original stays
     * in its menu, since a Swing component has only one parent. The copy is a plain item even when
     * the match is a JMenu; frame must implement ActionListener or the cast throws.
     */
    public static JMenuItem getMenuItem(final JFrame frame, final String path, final boolean isCopy) throws Exception {
        final JMenuItem menuItem = getMenuItem(frame, path);
        if (menuItem != null && isCopy) {
            menuItem.getText().split(XMenuControl.keys[37]);
            final JMenuItem copy = new JMenuItem(menuItem.getText());
            copy.setIcon(menuItem.getIcon());
            copy.setMnemonic(menuItem.getMnemonic());
            copy.putClientProperty(XMenuControl.keys[19], menuItem.getClientProperty(XMenuControl.keys[19]));
            copy.putClientProperty(XMenuControl.keys[23], menuItem.getClientProperty(XMenuControl.keys[23]));
            copy.addActionListener((ActionListener) frame);
            return copy;
        }
        return menuItem;
    }

    /**
     * frame must be an XMainFrame implementing ActionListener. markRows runs first so column
     * keys[11] holds the computed visibility before any item is built. Rows are visited in order,
     * so a parent menu row is always built before the rows below it that search backward for it.
     */
    public static void makeMenuBar(final JFrame frame, final XRowSet xRowSet, final HashMap passMap) throws Exception {
        markRows(xRowSet, passMap);
        final String helpMenuId = XLet.getString(((XMainFrame) frame).getHelpMenuId());
        final JMenuBar menuBar = new JMenuBar();
        // Maps a row index, as a string, to the JMenu built from that row; addMenuItem fills it
        // for menu rows and reads it when looking for a parent.
        final HashMap menus = new HashMap();
        frame.setJMenuBar(menuBar);
        for (int i = 0; i < xRowSet.getRowCount(); ++i) {
            xRowSet.setRowIndex(i);
            // Only rows with keys[13] of 0 or 1 are built; rows added by add0_1 (3) or add2_1 (2)
            // are skipped, as are rows whose visibility is 0 or -1.
            if (xRowSet.getByte(XMenuControl.keys[13]) <= 1) {
                if (xRowSet.getByte(XMenuControl.keys[11]) > 0) {
                    addMenuItem(xRowSet, menuBar, i, menus, frame, helpMenuId);
                }
            }
        }
    }

    /**
     * Builds one component for the current row and attaches it. The local state carries each
     * step's test value into the next block: menu or item, separator or help item, mnemonic,
     * accelerator, icon fallback, disabling, then placement. Level-0 rows go on the bar; others go
     * into the nearest earlier row of lower level. Separator rows add no component and only mark
     * the last item of their parent. The row set cursor is left on the parent row; makeMenuBar
     * resets it on every pass.
     */
    private static void addMenuItem(final XRowSet xRowSet, final JMenuBar menuBar, final int rowIndex, final HashMap menus, final JFrame frame, final String helpMenuId) throws Exception {
        int isLine = 0;
        int canDisable = 1;
        final char mnemonic = (char) xRowSet.getByte(XMenuControl.keys[5]);
        final char acceleratorKey = (char) xRowSet.getByte(XMenuControl.keys[25]);
        String icon = xRowSet.getString(XMenuControl.keys[20]);
        final byte level = xRowSet.getByte(XMenuControl.keys[21]);
        final String title = xRowSet.getString(XMenuControl.keys[1]);
        // The mnemonic character prefixes the title, e.g. mnemonic 'F' and title "File" give "F
        // File".
        final String text = new StringBuffer().append(mnemonic).append(" ").append(title).toString();
        JMenuItem menuItem;
        int state;
        create:
        {
            // Menu rows are registered under their row index for later children and get canDisable
            // 0, so visibility 2 never disables a menu.
            if (xRowSet.getByte(XMenuControl.keys[13]) == 1) {
                menuItem = new JMenu(text);
                menus.put(String.valueOf(rowIndex), menuItem);
                canDisable = 0;
                state = mnemonic;
            } else {
                menuItem = new JMenuItem(text);
                // text ends with the title, so this detects a separator row from its title suffix.
                state = text.endsWith(XMenuControl.ADD_LINE) ? 1 : 0;
                if (!flag) {
                    if (state != 0) {
                        isLine = 1;
                        if (!flag) {
                            state = mnemonic;
                            // Separator rows jump past the help-item check with isLine set.
                            break create;
                        }
                    }
                    // The row whose id equals the frame's help menu id is the help item.
                    state = helpMenuId.equals(xRowSet.getString(XMenuControl.keys[19])) ? 1 : 0;
                }
                if (!flag) {
                    if (state != 0) {
                        // The help item is enabled only when XLinkHelp.isLinkHelp() reports true.
                        menuItem.setEnabled(XLinkHelp.isLinkHelp());
                    }
                    state = mnemonic;
                }
            }
        }
        if (!flag) {
            // A mnemonic of 0 means none, so setMnemonic is skipped.
            if (state > 0) {
                menuItem.setMnemonic(mnemonic);
            }
            state = acceleratorKey;
        }
        if (!flag) {
            if (state > 0) {
                // The accelerator char is widened to an int key code, so 'S' (83) maps to VK_S;
                // the modifier mask comes from keys[22] as stored by addKey.
                menuItem.setAccelerator(KeyStroke.getKeyStroke(acceleratorKey, xRowSet.getInt(XMenuControl.keys[22]), false));
            }
            // Rows below the top level that have no icon fall back to keys[31]; level-0 rows
            // without an icon stay without one.
            state = icon.equals("") ? 1 : 0;
        }
        if (!flag) {
            if (state != 0) {
                state = level;
                if (!flag) {
                    if (state > 0) {
                        icon = XMenuControl.keys[31];
                    }
                    state = icon.equals("") ? 1 : 0;
                }
            } else {
                state = icon.equals("") ? 1 : 0;
            }
        }
        if (!flag) {
            if (state == 0) {
                // An icon is set only when the row, or the fallback, supplies a non-empty name.
                menuItem.setIcon(XTool.getFrameIcon(icon));
            }
            menuItem.addActionListener((ActionListener) frame);
            // These two properties let getItemId and getMenuItem find the item later and are
            // copied by getMenuItem's isCopy path.
            menuItem.putClientProperty(XMenuControl.keys[23], xRowSet.getObject(XMenuControl.keys[23]));
            menuItem.putClientProperty(XMenuControl.keys[19], xRowSet.getString(XMenuControl.keys[19]));
            state = xRowSet.getByte(XMenuControl.keys[11]);
        }
        if (!flag) {
            // Visibility 2, set by markRows for rows that are not permitted while passMap holds
            // keys[36], shows the row disabled; menu rows are exempt through canDisable.
            if (state == 2) {
                state = canDisable;
                if (!flag) {
                    if (state != 0) {
                        menuItem.setEnabled(false);
                    }
                    state = xRowSet.getByte(XMenuControl.keys[21]);
                }
            } else {
                state = xRowSet.getByte(XMenuControl.keys[21]);
            }
        }
        if (!flag) {
            // Level-0 rows go straight onto the bar and need no parent search.
            if (state == 0) {
                menuBar.add(menuItem);
                return;
            }
            state = rowIndex - 1;
        }
        // Walk back through the previous rows to find the parent menu of a lower level
        int row = state;
        // checkRow 1 means the next candidate row must be range-checked before it is read; a row
        // below 0 leads to step 2, which returns without adding the item.
        int checkRow;
        if (flag) {
            checkRow = 0;
        } else {
            checkRow = 1;
        }
        search:
        while (true) {
            Object element = null;
            int step;
            if (checkRow != 0) {
                if (row >= 0) {
                    checkRow = 0;
                    continue;
                }
                step = 2;
            } else {
                element = xRowSet;
                if (!flag) {
                    ((XRowSet) element).setRowIndex(row);
                    step = 0;
                } else {
                    step = 1;
                }
            }
            while (true) {
                switch (step) {
                    case 0:
                        // Only a strictly lower level counts as a parent, so siblings are skipped.
                        // Example: rows 0 (menu, level 0), 1 (item, level 1), 2 (item, level 1);
                        // for row 2 the walk passes row 1 and takes menus.get("0").
                        if (level > xRowSet.getByte(XMenuControl.keys[21])) {
                            element = menus.get(String.valueOf(row));
                            step = 1;
                            continue;
                        }
                        row--;
                        checkRow = 1;
                        continue search;
                    case 1: {
                        final JMenu parentMenu;
                        // The nearest lower-level row is not a menu row: an ordinary item is
                        // reported with keys[30] and the title and not added, while a separator
                        // row is dropped silently.
                        if ((parentMenu = (JMenu) element) == null) {
                            if (isLine == 0) {
                                System.out.println(new StringBuffer().append(XMenuControl.keys[30]).append(text).toString());
                                return;
                            }
                            step = 2;
                            continue;
                        }
                        int lineState = isLine;
                        if (!flag) {
                            // A separator adds nothing now; if the parent is still empty nothing
                            // is marked, so a leading separator disappears.
                            if (lineState != 0) {
                                // A separator row marks the last item so the next item gets a separator before it
                                JMenuItem lastItem = parentMenu;
                                if (!flag) {
                                    if (parentMenu.getItemCount() < 1) {
                                        return;
                                    }
                                    lastItem = parentMenu.getItem(parentMenu.getItemCount() - 1);
                                }
                                lastItem.putClientProperty(XMenuControl.LINE_ID, "");
                                return;
                            }
                            if (flag) {
                                return;
                            }
                            lineState = parentMenu.getItemCount();
                        }
                        // Example: rows A, separator, B leave A marked by the separator, so adding
                        // B first appends a separator, giving A, line, B. A trailing separator
                        // with no later item shows nothing.
                        if (lineState > 0) {
                            final JMenuItem item = parentMenu.getItem(parentMenu.getItemCount() - 1);
                            if (flag) {
                                return;
                            }
                            if (item.getClientProperty(XMenuControl.LINE_ID) != null) {
                                parentMenu.addSeparator();
                            }
                        }
                        parentMenu.add(menuItem);
                        return;
                    }
                    // Step 2 means the backward walk ran past row 0 without finding a parent; the
                    // item is not attached.
                    default:
                        if (!flag) {
                            return;
                        }
                        step = 0;
                        continue;
                }
            }
        }
    }

    /**
     * Computes column keys[11] in two passes. The first pass covers item rows (keys[13] 0): rows
     * with an empty system value or the bare separator title get 1; rows whose system fails
     * XSystem.isCusSys keep the -1 set by addx; other rows get 1 when permitted, 2 when not
     * permitted but passMap contains keys[36], otherwise 0. The second pass runs bottom-up and
     * raises each row's nearest lower-level predecessor to the row's visibility when that is
     * higher, so visibility climbs through every ancestor.
     */
    private static void markRows(final XRowSet xRowSet, final HashMap passMap) throws Exception {
        final boolean containsKey = passMap.containsKey(XMenuControl.keys[36]);
        // setRowIndex returns false past the last row, which ends the loop.
        for (int i = 0; xRowSet.setRowIndex(i); ++i) {
            if (xRowSet.getByte(XMenuControl.keys[13]) <= 1) {
                if (xRowSet.getByte(XMenuControl.keys[13]) == 0) {
                    int n = 0;
                    if (xRowSet.getString(XMenuControl.keys[4]).equals("") || xRowSet.getString(XMenuControl.keys[1]).equals(XMenuControl.ADD_LINE)) {
                        n = 1;
                    }
                    else if (!XSystem.isCusSys(xRowSet.getString(XMenuControl.keys[4]))) {
                        n = -1;
                    }
                    else {
                        if (isPass(passMap, xRowSet.getString(XMenuControl.keys[19]))) {
                            n = 1;
                        }
                        else if (containsKey) {
                            n = 2;
                        }
                        // Rows whose keys[10] lists ALL_STK but which fail the ALL_STK check get
                        // keys[0] set to 2.
                        if (XLet.isFindId(xRowSet.getString(XMenuControl.keys[10]), XMenuControl.ALL_STK) && !isPass(passMap, xRowSet.getString(XMenuControl.keys[19]), XMenuControl.ALL_STK)) {
                            xRowSet.setByte(XMenuControl.keys[0], 2);
                        }
                    }
                    // -1 leaves the value that addx stored.
                    if (n != -1) {
                        xRowSet.setByte(XMenuControl.keys[11], n);
                    }
                }
            }
        }
        // Example: rows 0 (menu, level 0, -1), 1 (item, level 1, 1), 2 (item, level 1, 2). j=2
        // raises row 0 to 2; j=1 finds row 0 at 2 and leaves it. Menu rows thus get a positive
        // value only through their children; a menu with none stays -1 and is not built.
        for (int j = xRowSet.getRowCount() - 1; j >= 0; --j) {
            xRowSet.setRowIndex(j);
            if (xRowSet.getByte(XMenuControl.keys[13]) <= 1) {
                final byte level = xRowSet.getByte(XMenuControl.keys[21]);
                final byte visibility = xRowSet.getByte(XMenuControl.keys[11]);
                if (level > 0) {
                    // Separator rows never raise their parent, so a menu holding only separators
                    // stays hidden.
                    if (!xRowSet.getString(XMenuControl.keys[1]).endsWith(XMenuControl.ADD_LINE)) {
                        for (int k = j - 1; k >= 0; --k) {
                            xRowSet.setRowIndex(k);
                            if (level > xRowSet.getByte(XMenuControl.keys[21])) {
                                if (visibility > xRowSet.getByte(XMenuControl.keys[11])) {
                                    xRowSet.setByte(XMenuControl.keys[11], visibility);
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any id passes when XSystem.isRD() is true; otherwise an id passes only when it is a key of
     * passMap.
     */
    public static boolean isPass(final HashMap passMap, final String classId) throws Exception {
        if (XSystem.isRD()) {
            return true;
        }
        return passMap.containsKey(classId);
    }

    public static boolean isPass(final HashMap passMap, final String classId, final String work) throws Exception {
        if (!isPass(passMap, classId)) {
            return false;
        }
        final String ctrl;
        // A permitted id mapped to null passes every work; otherwise the stored control string
        // decides through XSystem.isPassCtrlWork.
        if ((ctrl = (String) passMap.get(classId)) == null) {
            return true;
        }
        return XSystem.isPassCtrlWork(ctrl, work);
    }

    public static boolean isFindClassId(final XRowSet xRowSet, final String classId) throws Exception {
        // Looks for a row whose id column keys[19] equals classId.
        return xRowSet.isFindRow(XMenuControl.keys[19], classId);
    }

    /**
     * Joins two property sources for the current row: when keys[2] is positive, the data map entry
     * named keys[33] plus that number (e.g. 3 gives keys[33] + "3"), followed by column keys[10].
     * The result is split by keys[32], and the trimmed pieces that are not blank are joined again;
     * a row with neither source yields "".
     */
    public static String getExtProperty(final XRowSet xRowSet) throws Exception {
        final byte byte1 = xRowSet.getByte(XMenuControl.keys[2]);
        String s = "";
        if (byte1 > 0) {
            s = XLet.getString(xRowSet.getDataMap().get(new StringBuffer().append(XMenuControl.keys[33]).append(byte1).toString()));
        }
        final String string = xRowSet.getString(XMenuControl.keys[10]);
        final String[] split = new StringBuffer(s).append("").append(string).toString().split(XMenuControl.keys[32]);
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < split.length; ++i) {
            if (split[i].trim().length() >= 1) {
                if (sb.length() > 0) {
                    sb.append("");
                }
                sb.append(split[i].trim());
            }
        }
        return sb.toString();
    }

    public static void add0(final XRowSet xRowSet, final String s, final String s2, final String s3, final String s4) throws Exception {
        // Appends a level-0 menu row (keys[13] 1) with mnemonic s, title s2, id s3 and icon s4,
        // and no system value.
        addx(xRowSet, 0, null, s, s2, s3, 0, s4, 0, null, 1, 0);
    }

    /**
     * Appends a menu row at level n; a null icon falls back to keys[29].
     */
    public static void add1(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, String s4) throws Exception {
        if (s4 == null) {
            s4 = XMenuControl.keys[29];
        }
        addx(xRowSet, n, null, s, s2, s3, 0, s4, 0, null, 1, 0);
    }

    public static void add1(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3) throws Exception {
        add1(xRowSet, n, s, s2, s3, null);
    }

    /**
     * add2 overloads append item rows: level n, system s, mnemonic s2, title s3, id s4, row type
     * n2, icon s5 and, where given, the keys[14] work value; overloads without a system argument
     * use systemDefault.
     */
    public static void add2(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final String s4, final int n2, final String s5, final int n3) throws Exception {
        addx(xRowSet, n, s, s2, s3, s4, n2, s5, 0, null, 0, n3);
    }

    public static void add2(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final int n2, final String s4, final int n3) throws Exception {
        addx(xRowSet, n, XMenuControl.systemDefault, s, s2, s3, n2, s4, 0, null, 0, n3);
    }

    public static void add2(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final String s4, final int n2, final String s5) throws Exception {
        addx(xRowSet, n, s, s2, s3, s4, n2, s5, 0, null, 0, 0);
    }

    public static void add2(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final int n2, final String s4) throws Exception {
        addx(xRowSet, n, XMenuControl.systemDefault, s, s2, s3, n2, s4, 0, null, 0, 0);
    }

    public static void add2(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final String s4, final int n2, final String s5, final int n3, final String s6) throws Exception {
        add2(xRowSet, n, s, s2, s3, s4, n2, s5, n3, s6, 0);
    }

    public static void add2(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final int n2, final String s4, final int n3, final String s5) throws Exception {
        add2(xRowSet, n, XMenuControl.systemDefault, s, s2, s3, n2, s4, n3, s5, 0);
    }

    public static void add2(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final String s4, final int n2, String s5, final int n3, final String s6, final int n4) throws Exception {
        String s8;
        // When a frame icon exists under the id with dots turned into underscores, e.g. "a.b"
        // becomes "a_b", that name replaces the given icon. The id must be non-null here.
        if (XTool.isFrameIcon(s8 = s4.replace('.', '_'))) {
            s5 = s8;
        }
        addx(xRowSet, n, s, s2, s3, s4, n2, s5, n3, s6, 0, n4);
    }

    public static void add2(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final int n2, final String s4, final int n3, final String s5, final int n4) throws Exception {
        add2(xRowSet, n, XMenuControl.systemDefault, s, s2, s3, n2, s4, n3, s5, n4);
    }

    public static void setSystemDefault(final String systemDefault) {
        // null or any value not exactly one character long is ignored and the current default
        // stays.
        if (systemDefault == null || systemDefault.length() != 1) {
            return;
        }
        XMenuControl.systemDefault = systemDefault;
    }

    public static void addLine(final XRowSet xRowSet, final int n, final String s) throws Exception {
        // A separator row: title ADD_LINE with no id or icon, placed at level n under system s.
        add2(xRowSet, n, s, null, XMenuControl.ADD_LINE, null, 0, null);
    }

    public static void addLine(final XRowSet xRowSet, final int n) throws Exception {
        add2(xRowSet, n, "", null, XMenuControl.ADD_LINE, null, 0, null);
    }

    public static void addLineS(final XRowSet xRowSet, final int n) throws Exception {
        // Same as addLine but with system value keys[34].
        add2(xRowSet, n, XMenuControl.keys[34], null, XMenuControl.ADD_LINE, null, 0, null);
    }

    /**
     * Inserts one menu row and fills it. Parameters in order: level, system, mnemonic, title, id,
     * row type, icon, extension number, keys[10] value, menu kind for keys[13] (0 for items) and
     * keys[14] work value. Visibility starts at -1 and is computed later by markRows.
     */
    public static void addx(final XRowSet xRowSet, final int i, final String s, final String s2, final String s3, final String str, final int rowType, final String s4, final int j, final String s5, final int n, final int n2) throws Exception {
        String str2 = s3;
        // Separator titles are stored unchanged; other titles go through the branches below, which
        // can take the text from XLang.menu for keys[18] plus the id.
        if (!s3.endsWith(XMenuControl.ADD_LINE)) {
            if (s3.startsWith("")) {
                str2 = s3.substring(1);
            }
            else {
                final String menu = XLang.menu(new StringBuffer().append(XMenuControl.keys[18]).append(str).toString());
                if (menu.startsWith("") && menu.endsWith(XMenuControl.keys[3])) {
                    str2 = new StringBuffer().append(XMenuControl.keys[6]).append(XLang.str(s3)).append(XMenuControl.keys[15]).toString();
                }
                else if (!menu.equals("")) {
                    str2 = menu;
                }
            }
        }
        // XLang lookups keyed by keys[16] or keys[8] plus the id; a result ending with keys[3]
        // counts as not found and is stored as null.
        String menu2 = XLang.menu(new StringBuffer().append(XMenuControl.keys[16]).append(str).toString());
        if (menu2.startsWith("") && menu2.endsWith(XMenuControl.keys[3])) {
            menu2 = null;
        }
        String menu3 = XLang.menu(new StringBuffer().append(XMenuControl.keys[8]).append(str).toString());
        if (menu3.startsWith("") && menu3.endsWith(XMenuControl.keys[3])) {
            menu3 = null;
        }
        boolean b = false;
        String substring = str;
        // When the id passes this prefix test, its first character is dropped and keys[0] is
        // stored as true.
        if (str != null && str.startsWith("")) {
            substring = str.substring(1);
            b = true;
        }
        // The setters below, and follow-up calls such as addKey, addBar, setWork and
        // setExtendId(xRowSet, s), act on the current row, so they belong right after the add call
        // that inserted it.
        xRowSet.insertRow();
        xRowSet.setByte(XMenuControl.keys[21], (byte) i);
        xRowSet.setStringNull(XMenuControl.keys[4], stripDashes(s));
        xRowSet.setStringNull(XMenuControl.keys[1], str2);
        xRowSet.setStringNull(XMenuControl.keys[19], substring);
        xRowSet.setByte(XMenuControl.keys[9], (byte) rowType);
        xRowSet.setStringNull(XMenuControl.keys[20], s4);
        xRowSet.setByte(XMenuControl.keys[14], n2);
        if (nullToEmpty(s2).length() > 0) {
            // Only the first character is kept, cast to a byte; characters 0 to 127 come back
            // unchanged when addMenuItem casts the byte to char. A null or empty mnemonic leaves
            // the column untouched.
            xRowSet.setByte(XMenuControl.keys[5], (byte) s2.charAt(0));
        }
        if (j > 0) {
            xRowSet.setByte(XMenuControl.keys[2], (byte) j);
        }
        xRowSet.setStringNull(XMenuControl.keys[10], s5);
        if (n > 0) {
            xRowSet.setByte(XMenuControl.keys[13], (byte) n);
        }
        // -1 means not computed; markRows replaces it before makeMenuBar reads it.
        xRowSet.setByte(XMenuControl.keys[11], -1);
        xRowSet.setBoolean(XMenuControl.keys[0], b);
        xRowSet.setStringNull(XMenuControl.keys[12], menu2);
        xRowSet.setStringNull(XMenuControl.keys[17], menu3);
        if (substring != null) {
            // Ids starting with keys[7] get work value 1, overriding n2 written above.
            if (substring.startsWith(XMenuControl.keys[7])) {
                setWork(xRowSet, 1);
            }
        }
    }

    /**
     * null and one-character strings are returned as they are; any longer string loses every '-',
     * e.g. "a-b-c" gives "abc".
     */
    private static String stripDashes(final String s) throws Exception {
        if (s != null && s.length() != 1) {
            final char[] chars = s.toCharArray();
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chars.length; ++i) {
                if (chars[i] != '-') {
                    sb.append(chars[i]);
                }
            }
            return sb.toString();
        }
        return s;
    }

    public static void addKey(final XRowSet xRowSet, final String s, final int n) throws Exception {
        // Writes the accelerator character and modifier mask on the current row; an empty s throws
        // StringIndexOutOfBoundsException.
        xRowSet.setByte(XMenuControl.keys[25], (byte) s.charAt(0));
        xRowSet.setByte(XMenuControl.keys[22], (byte) n);
    }

    public static void addBar(final XRowSet xRowSet, final int n, final int n2, final String s) throws Exception {
        // Stores the keys[24], keys[28] and keys[26] values on the current row; the one-argument
        // form passes 0 and null for the last two.
        xRowSet.setShort(XMenuControl.keys[24], n);
        xRowSet.setByte(XMenuControl.keys[28], n2);
        xRowSet.setString(XMenuControl.keys[26], s);
    }

    public static void addBar(final XRowSet xRowSet, final int n) throws Exception {
        addBar(xRowSet, n, 0, null);
    }

    public static void setWork(final XRowSet xRowSet, final int n) throws Exception {
        // Writes the keys[14] work value on the current row, as addx does for ids starting with
        // keys[7].
        xRowSet.setByte(XMenuControl.keys[14], n);
    }

    private static String nullToEmpty(final String s) throws Exception {
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * Writes s into column keys[27] of every row whose id is in array, then restores the cursor.
     * Ids that match no row are collected and reported in one exception starting with keys[35];
     * matching rows have already been updated when it is thrown. Duplicate ids in array are
     * reported once per occurrence.
     */
    public static void setExtendId(final XRowSet xRowSet, final String[] array, final String s) throws Exception {
        final int rowIndex = xRowSet.getRowIndex();
        String[] array2 = new String[0];
        for (int i = 0; xRowSet.setRowIndex(i); ++i) {
            final String string = xRowSet.getString(XMenuControl.keys[19]);
            if (XLet.isInArray(array, string)) {
                xRowSet.setString(XMenuControl.keys[27], s);
                if (!XLet.isInArray(array2, string)) {
                    array2 = XLet.addArray(array2, string);
                }
            }
        }
        xRowSet.setRowIndex(rowIndex);
        final StringBuffer sb = new StringBuffer();
        for (int j = 0; j < array.length; ++j) {
            if (!XLet.isInArray(array2, array[j])) {
                sb.append(array[j]).append("");
            }
        }
        if (sb.length() > 0) {
            throw new Exception(new StringBuffer().append(XMenuControl.keys[35]).append(sb.toString()).toString());
        }
    }

    public static void setExtendId(final XRowSet xRowSet, final String s, final String s2) throws Exception {
        setExtendId(xRowSet, new String[] { s }, s2);
    }

    public static void setExtendId(final XRowSet xRowSet, final String s) throws Exception {
        // Uses the id of the current row, so the row set must be positioned on the row to tag.
        setExtendId(xRowSet, xRowSet.getString(XMenuControl.keys[19]), s);
    }

    public static void add0_1(final XRowSet xRowSet, final String s, final String s2, final String s3, final String s4) throws Exception {
        // Like add0 but with menu kind 3 and visibility forced to 1; makeMenuBar and markRows skip
        // such rows because their kind is above 1.
        addx(xRowSet, 0, null, s, s2, s3, 0, s4, 0, null, 3, 0);
        xRowSet.setByte(XMenuControl.keys[11], 1);
    }

    public static void add2_1(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final String s4, final int n2, final String s5) throws Exception {
        // Appends an item row with menu kind 2 and visibility 1, which makeMenuBar skips when
        // building the bar.
        addx(xRowSet, n, s, s2, s3, s4, n2, s5, 0, null, 2, 0);
        xRowSet.setByte(XMenuControl.keys[11], 1);
    }

    public static void add2_1(final XRowSet xRowSet, final int n, final String s, final String s2, final String s3, final int n2, final String s4) throws Exception {
        addx(xRowSet, n, XMenuControl.systemDefault, s, s2, s3, n2, s4, 0, null, 2, 0);
        xRowSet.setByte(XMenuControl.keys[11], 1);
    }

    public static XRowSet createRsMenu() throws Exception {
        // Defines the 22 columns read and written above; titles and ids hold up to 200 characters,
        // keys[10] up to 500, icons up to 50 and the system value up to 10.
        return new XRowSet(new XField[] { new XField(XMenuControl.keys[23], Types.SMALLINT, 0), new XField(XMenuControl.keys[21], Types.TINYINT, 0), new XField(XMenuControl.keys[1], Types.VARCHAR, 200), new XField(XMenuControl.keys[19], Types.VARCHAR, 200), new XField(XMenuControl.keys[27], Types.VARCHAR, 20), new XField(XMenuControl.keys[9], Types.TINYINT, 0), new XField(XMenuControl.keys[14], Types.TINYINT, 0), new XField(XMenuControl.keys[4], Types.VARCHAR, 10), new XField(XMenuControl.keys[20], Types.VARCHAR, 50), new XField(XMenuControl.keys[13], Types.TINYINT, 0), new XField(XMenuControl.keys[11], Types.TINYINT, 0), new XField(XMenuControl.keys[25], Types.TINYINT, 0), new XField(XMenuControl.keys[22], Types.TINYINT, 0), new XField(XMenuControl.keys[5], Types.TINYINT, 0), new XField(XMenuControl.keys[24], Types.SMALLINT, 0), new XField(XMenuControl.keys[28], Types.TINYINT, 0), new XField(XMenuControl.keys[26], Types.VARCHAR, 50), new XField(XMenuControl.keys[2], Types.TINYINT, 0), new XField(XMenuControl.keys[10], Types.VARCHAR, 500), new XField(XMenuControl.keys[0], Types.TINYINT, 0), new XField(XMenuControl.keys[12], Types.VARCHAR, 50), new XField(XMenuControl.keys[17], Types.VARCHAR, 50) });
    }

    // First decoding step of an encoded string constant: single characters get an extra mask
    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x62;
        }
        return charArray;
    }

    // Second decoding step: XOR each character with a five-value repeating key
    private static String decodeString(final char[] value) {
        // An empty array returns "" at once, since the do-while loop would otherwise read index 0.
        if (value.length == 0) return "";
        int i = 0;
        do {
            int key;
            // The key depends only on the position modulo 5, so positions 0 and 5 use the same
            // key.
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 98;
                    break;
            }
            value[i] = (char) (value[i] ^ key);
            i++;
        } while (i < value.length);
        // Interned so equal constants share one String instance.
        return new String(value).intern();
    }

}
