/*
 * Holds one label, set once in the constructor and shown by the adapter.
 */
package com.example.popmenu;

/**
 * 右键菜单的一项
 */
public class MenuItem {
    private String text;//显示的文字

    public MenuItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
