/*
 * Lets a page's handler show or hide its host's tab bar.
 */
package com.obbelix.tysx.mistakenote.jsbridge;

/**
 * The screen whose tab bar a page may show or hide.
 */
public interface TabBarControl {
    void setTabBarVisible(boolean visible);
}
