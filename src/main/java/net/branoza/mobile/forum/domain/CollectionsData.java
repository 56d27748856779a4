package net.branoza.mobile.forum.domain;

import java.util.List;

public class CollectionsData {
    public List<CollectionItem> collection;
    public String need_more;
}
