/*
 * Turns an OkHttp cookie into a hex string and back so it can be kept as text. encodeCookie wraps
 * the cookie with its host, writes it with Java serialization and hex-encodes the bytes.
 * decodeCookie reverses the hex and returns the cookie rebuilt while reading. equals and hashCode
 * use only host, name and domain, so wrappers for the same slot match whatever their value or
 * expiry.
 */
package com.calvalia.hycoin.http.cookie;

import okhttp3.Cookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

/**
 * Java serialization writes host, name and domain, then the cookie's own fields, which reading
 * builds back into decodedCookie.
 */
public class SerializableCookie implements Serializable {
    public String host;
    public String name;
    public String domain;

    /**
     * cookie is set only by the constructor and decodedCookie only by readObject; both are
     * transient, so writeObject has to write the cookie's fields itself.
     */
    private transient Cookie cookie;
    private transient Cookie decodedCookie;

    public SerializableCookie(String host, Cookie cookie) {
        this.cookie = cookie;
        this.host = host;
        this.name = cookie.name();
        this.domain = cookie.domain();
    }

    /**
     * Expects two hex digits per byte, as bytesToHex writes them.
     */
    public static Cookie decodeCookie(String encodedCookie) {
        byte[] bytes = hexToBytes(encodedCookie);
        return deserialize(bytes);
    }

    /**
     * Every exception is caught, so bytes that fail to read, or that hold some other class, yield
     * null rather than an error.
     */
    public static Cookie deserialize(byte[] cookieBytes) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(cookieBytes);
        Cookie ret = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            ret = ((SerializableCookie) objectInputStream.readObject()).getCookie();
        } catch (Exception e) {
            // unreadable data yields no cookie
        }
        return ret;
    }

    public static String encodeCookie(String host, Cookie cookie) {
        if (cookie == null) {
            return null;
        }
        byte[] bytes = serialize(host, cookie);
        return bytesToHex(bytes);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            // Masking with 0xff maps a signed byte to 0..255, so byte -1 becomes 255 and prints as
            // ff rather than a negative value.
            int v = element & 0xff;
            // Pads values below 16 to two digits, so 10 becomes 0A after the final uppercase,
            // keeping two characters per byte.
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    private static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // The high digit is shifted left four bits and the low digit added: "3F" gives 3*16 +
            // 15 = 63.
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public static byte[] serialize(String host, Cookie cookie) {
        SerializableCookie serializable = new SerializableCookie(host, cookie);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Writing calls the private writeObject below, which reads the cookie field set by the
            // constructor.
            objectOutputStream.writeObject(serializable);
        } catch (IOException e) {
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Host, name and domain go first; the values after them must stay in the same order as the
        // reads in readObject.
        out.defaultWriteObject();
        out.writeObject(cookie.value());
        out.writeObject(cookie.path());
        // Session cookies store -1 in place of an expiry, so readObject leaves expiresAt unset and
        // the rebuilt cookie is again non-persistent.
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : -1L);
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Cookie.Builder builder = new Cookie.Builder().name(name).value((String) in.readObject()).path((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != -1L) builder.expiresAt(expiresAt);
        if (in.readBoolean()) builder.secure();
        if (in.readBoolean()) builder.httpOnly();
        // The hostOnly flag picks hostOnlyDomain over domain, so a host-only cookie stays
        // host-only after decoding.
        if (in.readBoolean()) builder.hostOnlyDomain(domain); else builder.domain(domain);
        decodedCookie = builder.build();
    }

    /**
     * A freshly constructed wrapper returns its original cookie; one read from a stream returns
     * the rebuilt one.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (decodedCookie != null) {
            bestCookie = decodedCookie;
        }
        return bestCookie;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SerializableCookie that = (SerializableCookie) obj;
        if (host != null ? !host.equals(that.host) : that.host != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        return domain != null ? domain.equals(that.domain) : that.domain == null;

    }

    @Override
    public int hashCode() {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        return result;
    }
}
