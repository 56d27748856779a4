package net.branoza.mobile.tab.domain;

import java.util.List;

public class TabListData {
    public List<TabListItem> list;
    public String need_more;
}
