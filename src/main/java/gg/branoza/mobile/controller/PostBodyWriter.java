package gg.branoza.mobile.controller;

import org.apache.http.entity.ContentProducer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a POST body as UTF-8; a null body writes nothing.
 */
class PostBodyWriter implements ContentProducer {

	private final MobileNetWorkHelper helper;
	private final String body;

	PostBodyWriter(MobileNetWorkHelper helper, String body) {
		this.helper = helper;
		this.body = body;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (body != null) {
			out.write(body.getBytes("UTF-8"));
		}
		out.flush();
	}
}
