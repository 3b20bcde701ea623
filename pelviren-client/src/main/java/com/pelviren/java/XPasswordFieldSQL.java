/*
 * Password field like XPasswordField, but getText first removes every match of a regular
 * expression, then replaces quotes and backslashes and cuts the text to the length limit; it adds
 * no setText.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JPasswordField;

public class XPasswordFieldSQL extends JPasswordField {

    private String nameId = null;
    private int    maxLength = 0;

    public  XPasswordFieldSQL() {
        super();
    }


    public  XPasswordFieldSQL(int col) {
        super(col);
        // The column count also sets the length limit.
        maxLength = col;
    }


    public  XPasswordFieldSQL(int len, int maxLength) {
        super(len);
        this.maxLength = maxLength;
    }


    public  XPasswordFieldSQL(String id) throws Exception {
        this.nameId = id;
    }



     public String getText() {

         // Stripping happens before the cut, so the limit applies to the cleaned text, not to what
         // was typed.
         String o = new String(super.getPassword());
         String r;

         // for sql-inject.
         r = o.replaceAll(stripPattern, "");

         // single quote -> single left quote
         r = r.replace('\'', '`');
         r = r.replace('\\', '/');

         // limit to maxLength
         if( (maxLength > 0) && (XSystem.flowFlag == 0) ) {
             if( r.length() > maxLength ) {
                 return( r.substring(0, maxLength) );
             }
         }

         return r;
     }





    public  String      getNameId() { return (nameId != null) ? (nameId) : ("");     }
    public  void        setNameId(String aId) { this.nameId = aId; }


    /**
     * Regular expression passed to replaceAll in getText.
     */
    private static final String stripPattern = "".intern();

}
