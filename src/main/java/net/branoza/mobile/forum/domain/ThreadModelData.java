package net.branoza.mobile.forum.domain;

import java.util.List;

public class ThreadModelData {
    public List<ThreadModelItem> forums;
}
