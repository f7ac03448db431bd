/*
 * Base64-encodes two short strings from their platform-default-charset bytes, then prints each
 * encoded form followed by its decoded round trip in brackets.
 */
package org.valnerio.koike.rss;

import org.apache.commons.codec.binary.Base64;

public class Base64EncoderTest {

	public static final void main(String[] args) throws Exception {
		Base64 b64 = new Base64();

		byte[] keizoku = b64.encode("継続".getBytes());
		byte[] itou = b64.encode("山田".getBytes());

		System.out.println(new String(keizoku) + "["
				+ new String(b64.decode(keizoku)) + "]");
		System.out.println(new String(itou) + "["
				+ new String(b64.decode(itou)) + "]");
	}
}
