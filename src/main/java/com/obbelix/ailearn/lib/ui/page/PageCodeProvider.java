package com.obbelix.ailearn.lib.ui.page;

import b.m;

@m(a = {1, 1, 13}, b = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\n\u0010\u0002\u001a\u0004\u0018\u00010\u0003H&\u00a8\u0006\u0004", c = {"Lcom/obbelix/ailearn/lib/ui/common/IPageRecord;", "", "getPageCode", "", "ui_release"})
public interface PageCodeProvider {
    String getPageCode();
}
