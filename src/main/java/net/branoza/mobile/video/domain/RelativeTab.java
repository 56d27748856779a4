package net.branoza.mobile.video.domain;

public class RelativeTab {
}
