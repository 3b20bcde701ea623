/*
 * Swing panel that lays out its children with an XLayout in every constructor but the
 * LayoutManager one, and can paint a named background image beneath them. setBackGroundImage sets
 * the name and mode together and switches opacity. On each paint the image is loaded through
 * XTool, rescaled if setBackGroundImageSize gave a size, then centered or tiled before the
 * children are painted. If loading throws, the name is reported through XMessage and the setting
 * is cleared, so later paints draw a plain panel.
 */
package com.pelviren.java;

import com.pelviren.client.XLayout;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEImage;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class XPanel extends JPanel {

    private String  nameId = null;

    /**
     * Stays null when the LayoutManager constructor is used.
     */
    public  XLayout xlay   = null;

    private String backGroundImage = null;
    /**
     * In paint, 0 centers the image and other values tile it.
     */
    private int    backGroundImageMode = 0;

    /**
     * Target size for rescaling; with both below 1 the image keeps its own size.
     */
    private int    backGroundImageHeight = 0;
    private int    backGroundImageWidth  = 0;


    public XPanel() throws Exception {
        this(0, null);
    }

    public XPanel(String id) throws Exception {
        this(0, id);
    }

    public XPanel(int minWidth, String id) throws Exception {
        xlay = new XLayout(this, minWidth);
        setLayout(xlay);
        this.nameId = id;
    }


    /**
     * Keeps the given layout, so xlay and nameId stay null.
     */
    public XPanel(LayoutManager lay) throws Exception {
        super(lay);
    }


    public String getNameId() {
        return (nameId != null) ? (nameId) : ("");
    }

    public void setNameId(String aId) {
        this.nameId   = aId;
    }


    public void paint(Graphics g) {

        if(XSystem.flowFlag == 0) {
        if(backGroundImage == null) {
            super.paint(g);
            return;
        }
        }

        // Loaded again on every repaint.
        Image     img = loadBackGroundImage();
        Graphics2D g2d;
        int       h, w, x, y;

        if(XSystem.flowFlag == 0) {
        if(img == null) {
            super.paint(g);
            return;
        }
        }

        img = resizeBackGroundImage(img);

        g2d = (Graphics2D)g;
        h   = img.getHeight(this);
        w   = img.getWidth(this);

        if(XSystem.flowFlag == 0) {
        if(backGroundImageMode == 0) {
            // E.g. a 100x60 image in a 300x200 panel is drawn at (100, 70); a larger image gets
            // negative offsets and is clipped.
            x = (getWidth()  - w) / 2;
            y = (getHeight() - h) / 2;
            g2d.drawImage(img, x, y, this);
            super.paint(g);
            return;
        }
        }

        // tile the image over the whole panel
        if(w < 1 || h < 1) { super.paint(g); return; } // no size yet: steps of 0 would never end
        // E.g. a 64x64 tile over a 200x100 panel draws 4 columns in each of 2 rows.
        for(x = y = 0; y < getHeight() || XSystem.flowFlag != 0; y += h)
        for(     x = 0; x < getWidth () || XSystem.flowFlag != 0; x += w) {
            g2d.drawImage(img, x, y, this);
        }

        super.paint(g);
    }

    public void setBackGroundImage(String arg, int mode) {
        backGroundImage     = arg;
        backGroundImageMode = mode;

        // A null or empty name makes the panel opaque again; otherwise it turns transparent so
        // super.paint does not fill over the image just drawn.
        if(arg == null || arg.length() < 1) {
            setOpaque(true);
        } else {
            setOpaque(false);
        }
    }
    public String getBackGroundImage() { return backGroundImage;     }
    public int    getBackGroundImageMode() { return backGroundImageMode; }


    public void setBackGroundImageSize(int xwidth, int height) {
        backGroundImageWidth  = xwidth;
        backGroundImageHeight = height;
    }

    /**
     * If XEImage throws, the unscaled image is kept.
     */
    private Image resizeBackGroundImage(Image  img) {

        if(backGroundImageWidth < 1 && backGroundImageHeight < 1) {
            return img;
        }

        try {
            img = XEImage.getResizeImage(img, backGroundImageWidth, backGroundImageHeight, false, true).getImage();
        } catch(Exception e) { }

        return img;
    }

    /**
     * Unscaled size, or 0x0 when no name is set or loading fails; a failed load also clears the
     * setting.
     */
    public Dimension getBackGroundImageSize() {

        Image      img;

        if((img  = this.loadBackGroundImage()) == null) {
            return new Dimension(0, 0);
        }

        return new Dimension(img.getWidth(this), img.getHeight(this));
    }


    private Image loadBackGroundImage() {

        if(backGroundImage == null) {
            return null;
        }

        if(XSystem.flowFlag == 0) {
        try {
            return XTool.getImage(backGroundImage);
        } catch(Exception e) { }
        }

        try {
            XMessage.getSelf().err(errorPrefix + backGroundImage, "");
            this.setBackGroundImage(null, 0);
        } catch(Exception e) { }

        return null;
    }

    private static final String errorPrefix = "".intern();

}
