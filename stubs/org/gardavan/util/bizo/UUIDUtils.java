// Stand-in for the org.gardavan.util library, which can't be had: only what funcx calls.
package org.gardavan.util.bizo;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

public abstract class UUIDUtils {

    /**
     * A random UUID's 16 bytes as URL-safe Base64 without padding: 22 characters.
     */
    public static String compressedUUID() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.array());
    }
}
