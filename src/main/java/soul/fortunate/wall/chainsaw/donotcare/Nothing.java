/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing or reading
 * Base64 text without line breaks. One shared instance holds the key and IV strings that both
 * cipher methods read, so init must run with a Context first; otherwise the null key throws inside
 * the try and the method returns null. init builds a 16-digit key from literal digit strings mixed
 * with the cipher_key string resource, and the IV is that key reversed.
 */
package soul.fortunate.wall.chainsaw.donotcare;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import soul.fortunate.wall.chainsaw.R;

public class Nothing {

    public String key;
    public String iv;

    /**
     * Created on the first getInstance call and never cleared here, so the key and iv set by init
     * stay in place for later calls.
     */
    public static Nothing instance;

    public static Nothing getInstance() {
        if (instance == null) {
            instance = new Nothing();
        }
        return instance;
    }

    public String encrypt(String value) {
        String key = this.key;
        String iv = this.iv;
        
        try {
            // Forces the key to exactly 16 characters, which is 16 bytes under ISO-8859-1 and so
            // an AES-128 key: a 10-character key gets six '0' characters appended, and a
            // 20-character key keeps its first 16.
            if (key.length() < 16) {
                int len = 16 - key.length();
                for (int i = 0; i < len; i++) key = key + "0";
            }
            else if (key.length() > 16) {
                key = key.substring(0, 16);
            }

            // CBC needs a 16-byte IV; init produces a 16-character one, and any other length makes
            // cipher.init throw, which the catch turns into null.
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("ISO-8859-1"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            // getBytes() here and new String in decrypt both use the platform default charset, so
            // the two methods agree only when run under the same default.
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return new String(Base64.encodeToString(encrypted, Base64.NO_WRAP));
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decrypt(String value) {
        String key = this.key;
        String iv = this.iv;
        
        try {
            if (key.length() < 16) {
                int len = 16 - key.length();
                for (int i = 0; i < len; i++) key = key + "0";
            }
            else if (key.length() > 16) {
                key = key.substring(0, 16);
            }

            // Only the text before the first ':' is decoded, so "abc=:xyz" decrypts just "abc=".
            // Text without a colon is used whole.
            String[] split = value.split(":");
            byte[] encrypted = Base64.decode(split[0], Base64.NO_WRAP);

            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("ISO-8859-1"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // A wrong key, IV or corrupted input fails here by throwing, when it fails at all, and
            // decrypt then returns null.
            byte[] original = cipher.doFinal(encrypted);

            return new String(original);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Derives the AES key and IV from fixed digit strings and the cipher_key resource
    public void init(Context context) {
        String res = "";

        BitmapFactory.Options myOptions = new BitmapFactory.Options();
        myOptions.inScaled = false;

        StringBuilder stringBuilder = new StringBuilder();
        // Each of the 16 positions combines digit i of the two literal strings, by subtraction or
        // addition depending on the position, and keeps abs(c) % 10 so it always appends exactly
        // one digit. From position 6 onward only the longer string is used, because the shorter
        // one has six digits.
        for (int i = 0; i < 16; i++) {
            int c;
            if (i == 4)
                c = Integer.parseInt("123456".substring(i, i + 1)) - Integer.parseInt("5444888882522188".substring(i, i + 1));
            else if (i == 5)
                c = Integer.parseInt("123456".substring(i, i + 1)) + Integer.parseInt("5444888882522188".substring(i, i + 1));
            else if (i < 6)
                c = Integer.parseInt("5444888882522188".substring(i, i + 1)) - Integer.parseInt("123456".substring(i, i + 1));
            else
                c = Integer.parseInt("5444888882522188".substring(i, i + 1));
            stringBuilder.append("").append(Math.abs(c) % 10);
        }

        String rst = String.valueOf(stringBuilder.toString().substring(0, 16));

        String mme = String.valueOf(156847568);

        res = "";
        // charAt yields character codes rather than digit values. Since '0' is 48, two digit
        // characters a and b sum to 96 + a + b, so each of the first nine positions becomes (6 + a
        // + b) % 10. The rest are copied unchanged.
        for (int i = 0; i < 16; i++) {
            if (i < mme.length()) res = res + String.valueOf((rst.charAt(i) + mme.charAt(i)) % 10);
            else res = res + rst.charAt(i);
        }

        stringBuilder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int a = res.charAt(i);
            // Character codes again: the sum is taken mod 10. cipher_key needs at least 16
            // characters, or charAt throws out of init, which has no try.
            int b = context.getString(R.string.cipher_key).charAt(i);
            int c = a + b;
            c = c % 10;
            stringBuilder.append(c);
        }

        this.key = stringBuilder.toString();
        // reverse() changes the builder in place, so key must be read first. Swapping these lines
        // would make key the reversed digits and iv the forward ones.
        this.iv = stringBuilder.reverse().toString();
    }
}
