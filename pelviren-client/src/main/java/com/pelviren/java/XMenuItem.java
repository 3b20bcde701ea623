/*
 * Swing menu item carrying a settable string id and a public XFrame link, both starting null.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JMenuItem;

public class XMenuItem extends JMenuItem {

    private String id;

    public XFrame linkFrame;


    public XMenuItem(String name) {
        super(name);
        id = null;
        linkFrame = null;
    }

    public String getId() {
        // With flowFlag 0, an unset id reads as empty text.
        if(0 == XSystem.flowFlag) {
        return (id != null) ? (id) : ("");
        }
        return id;
    }

    public void setId(String aId){
        this.id = aId;
    }
}
