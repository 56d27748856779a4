package net.branoza.mobile.tab.domain;

import java.io.Serializable;
import java.util.List;

public class VideosEntity implements Serializable {
    public List<String> videos;
}
