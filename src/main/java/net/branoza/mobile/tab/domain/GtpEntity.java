package net.branoza.mobile.tab.domain;

import java.io.Serializable;

public class GtpEntity implements Serializable {
    public String aid;
    public String aidencode;
    public String tabau;
    public String tabinfo;
}
