/*
 * Password field with an optional name id and length limit; getText rewrites quotes and
 * backslashes and cuts the text to the limit, and setText also hands the field to
 * JTextField.accumulate.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JPasswordField;

public class XPasswordField extends JPasswordField {

    private String nameId = null;
    private int    maxLength = 0;

    public XPasswordField() {
        super();
    }

    public XPasswordField(int col) {
        super(col);
        // The column count doubles as the length limit.
        maxLength = col;
    }

    public XPasswordField(int len, int maxLength) {
        super(len);
        this.maxLength = maxLength;
    }

    /**
     * Sets only the id, with no column count and no length limit.
     */
    public XPasswordField(String id) throws Exception {
        this.nameId = id;
    }

     public String getText() {
         String s = new String(super.getPassword());

         // single quote -> single left quote
         s = s.replace('\'', '`');
         s = s.replace('\\', '/');

         // limit to maxLength
         if(maxLength > 0 && XSystem.flowFlag == 0) {
             if(s.length() > maxLength) {
                 // E.g. maxLength 8 with 10 typed characters returns the first 8.
                 return s.substring(0, maxLength);
             }
         }

         return s;
     }

     public void setText(String s) {
         super.setText(s);
         JTextField.accumulate(this);
     }

    public String getNameId() {
        return (nameId != null) ? (nameId) : ("");
    }

    public void setNameId(String aId) {
        this.nameId = aId;
    }
}
