package net.branoza.mobile.video.domain;

public class RelativeTab implements java.io.Serializable {
}
