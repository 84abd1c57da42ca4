/*
 * Masks listed words in a chat message with "***", matching substrings anywhere in the text.
 */
package miridex.szinreszin.new_version.helpers;

public class Moderator {

    /**
     * Matched as plain substrings, so a listed word inside a longer word is masked as well. A
     * duplicate entry only triggers a second replace that finds nothing left.
     */
    public static final String[] UGLY_WORDS = new String[]{"anyád", "bazd", "basz",
            "fasz", "kurva", "csicska", "fos", "bazmeg", "szar", "picsa", "pina", "pöcs", "gyökér",
            "buzi", "cigány", "nigger", "csaló", "csöcs", "csesz", "punci", "puna", "valag",
            "hülye", "fing", "fityma", "fütyi", "geci", "genyó", "genya", "fallosz", "fika", "here",
            "ringyó", "strici", "ribanc", "idióta", "kaka", "kaki", "kaksi", "ürülék", "köcsög",
            "kuki", "kretén", "koton", "kula", "okád", "hugy", "lotyó", "kúr", "nagyfarkú", "nuna",
            "nunci", "ondó", "okádék", "púz", "koton", "pénisz", "pisa", "pisál", "pisis", "pénisz",
            "prostituált", "prosti", "pornó", "puki", "pusztulat", "segg", "rühes", "rusnya",
            "sperma", "surmó", "suttyó", "sutyerák", "szop", "takony", "trágya", "trampli",
            "tróger", "turha", "végbél", "vagina", "vizelet", "wc", "xar"
    };

    /**
     * Null becomes an empty string. Detection uses a lowercased copy made once, while replacement
     * works on the current message, so "WC-ben" becomes "***-ben". A word already masked by an
     * earlier entry is looked for again but no longer matches.
     */
    public static String removeUglyWords(String message) {
        if (message == null) return "";

        String tempMessage = message.toLowerCase();
        for (String word : UGLY_WORDS) {
            if (tempMessage.contains(word)) {
                message = replaceString(message, word);
            }
        }

        return message;
    }

    public static String replaceString(String str, String pattern) {
        // The pattern is read as a regular expression. (?iu) makes the match case-insensitive,
        // for accented letters too, and every occurrence becomes "***".
        return str.replaceAll("(?iu)" + pattern, "***");
    }
}
