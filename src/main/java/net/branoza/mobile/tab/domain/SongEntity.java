package net.branoza.mobile.tab.domain;

import java.io.Serializable;

public class SongEntity implements Serializable {
    public String song_lyric;
}
