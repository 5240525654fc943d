/*
 * Reports two facts about the running app: the current process name and the SHA-1 digest of a
 * package's signing certificate. The process name is cached in static fields; it comes from the
 * platform on API 28 and later, and from the process's /proc cmdline entry on older versions. The
 * digest path first builds a shared wrapper lazily under a lock, then asks the package manager for
 * the signatures.
 */
package app.info;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class AppInfoUtils {
    /**
     * Upper-case hex table indexed by a 4-bit value, e.g. 11 gives 'B'.
     */
    public static final char[] HEX_DIGITS;
    /**
     * Stays null while the lookup has failed, so a later call tries again.
     */
    public static String processName;
    /**
     * Zero means the pid has not been read yet.
     */
    public static int pid;

    static {
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    public static String currentProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                if (pid == 0) {
                    pid = android.os.Process.myPid();
                }

                String line = null;
                if (pid > 0) {
                    BufferedReader reader = null;
                    try {
                        String path = "/proc/" + pid + "/cmdline";
                        // Disk reads are allowed only while the file is opened; the finally
                        // restores the previous policy even if the open throws.
                        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(path));
                        } finally {
                            StrictMode.setThreadPolicy(policy);
                        }
                        String raw = reader.readLine();
                        r7.l1_2.l(raw);
                        // trim drops leading and trailing characters at or below a space, which
                        // removes the NUL bytes that end a cmdline entry.
                        line = raw.trim();
                    } catch (IOException ignored) {
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                processName = line;
            }
        }
        return processName;
    }

    public static byte[] getAppSignatureSha1(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        h5.a holder = h5.a.b;
        m.a wrapper;
        synchronized (holder) {
            if (holder.a == null) {
                // Falls back to the given context only when getApplicationContext returns null.
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                holder.a = new m.a(appContext);
            }
            wrapper = holder.a;
        }

        // Flag 64 is GET_SIGNATURES, which fills the signatures array read next; a package that is
        // not installed throws NameNotFoundException to the caller.
        PackageInfo packageInfo = wrapper.a_2.getPackageManager().getPackageInfo(packageName, 64);
        Signature[] signatures = packageInfo.signatures;
        // Null is returned unless there is exactly one signer, e.g. a package with two signatures
        // yields null.
        if (signatures == null || signatures.length != 1) {
            return null;
        }

        MessageDigest messageDigest = null;
        // Up to two attempts; the loop stops at the first non-null instance, and if both attempts
        // throw, the method returns null.
        for (int i = 0; i < 2; i++) {
            try {
                messageDigest = MessageDigest.getInstance("SHA1");
                if (messageDigest != null) {
                    break;
                }
            } catch (NoSuchAlgorithmException ignored) {
            }
        }

        if (messageDigest == null) {
            return null;
        }

        return messageDigest.digest(packageInfo.signatures[0].toByteArray());
    }
}
