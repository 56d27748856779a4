package net.branoza.mobile.tab.domain;

import java.io.Serializable;
import java.util.List;

import net.branoza.mobile.video.domain.VideoContentInfo;

public class VideosEntity implements Serializable {
    public List<VideoContentInfo> videos;
}
