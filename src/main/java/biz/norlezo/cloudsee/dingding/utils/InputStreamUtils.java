/*
 * Wraps a string's UTF-8 bytes in an in-memory stream; a null string throws.
 */
package biz.norlezo.cloudsee.dingding.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class InputStreamUtils {

	public static InputStream StringTOInputStream(String in) {
		return new ByteArrayInputStream(in.getBytes(Charset.forName("UTF-8")));
	}
}
