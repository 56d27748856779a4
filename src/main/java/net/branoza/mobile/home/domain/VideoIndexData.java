package net.branoza.mobile.home.domain;

import java.util.List;

import net.branoza.mobile.video.domain.VideoContentInfo;

public class VideoIndexData {
    public List<VideoContentInfo> list;
}
