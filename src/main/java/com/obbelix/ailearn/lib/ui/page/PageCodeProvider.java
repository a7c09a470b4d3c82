package com.obbelix.ailearn.lib.ui.page;


public interface PageCodeProvider {
    String getPageCode();
}
