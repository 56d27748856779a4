package gg.branoza.mobile.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The top-level domains the SDK's hosts are spread over.
 */
public class DomainList extends ArrayList<String> {

	public DomainList(String[] domains) {
		super(Arrays.asList(domains));
	}
}
