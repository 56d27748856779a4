package net.branoza.mobile.tab.domain;

import java.io.Serializable;

public class PdfEntity implements Serializable {
    public String aid;
    public String aidencode;
}
