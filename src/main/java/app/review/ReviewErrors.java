/*
 * Two lookup tables keyed by the same three negative integer codes: messages gives an explanation
 * and names gives a constant name for each code. Any other code maps to null in both. Both maps
 * are raw HashMaps, so lookups need an Integer key.
 */
package app.review;

import java.util.HashMap;

public abstract class ReviewErrors {

    public static final HashMap messages;
    public static final HashMap names;

    static {
        HashMap hashMap = new HashMap();
        Integer n1 = -1;
        String message1 = "The Play Store app is either not installed or not the official version.";
        hashMap.put(n1, message1);
        Integer nn2 = -2;
        String message2 = "Call first requestReviewFlow to get the ReviewInfo.";
        hashMap.put(nn2, message2);
        Integer nn100 = -100;
        String message3 = "Retry with an exponential backoff. Consider filing a bug if fails consistently.";
        hashMap.put(nn100, message3);
        messages = hashMap;
        // The boxed keys created above are reused here, so both maps hold the same key set.
        names = new HashMap();
        HashMap names2 = names;
        String reason1 = "PLAY_STORE_NOT_FOUND";
        names2.put(n1, reason1);
        String reason2 = "INVALID_REQUEST";
        names2.put(nn2, reason2);
        String reason3 = "INTERNAL_ERROR";
        names2.put(nn100, reason3);
    }


}
