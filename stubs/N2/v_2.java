// Stand-in for ExoPlayer's MappedTrackInfo (obfuscated).
package N2;

import java.util.List;

/** Track groups per renderer (video, audio, text) and the chosen group of each. */
public final class v_2 {
    public final int a;
    public final Groups[] c;
    /** By default group 0 where there are groups, -1 (off) for text. */
    final int[] chosen;

    public v_2(Groups... groups) {
        a = groups.length;
        c = groups;
        chosen = new int[a];
        for (int i = 0; i < a; i++) {
            chosen[i] = i == 2 || c[i].z == 0 ? -1 : 0;
        }
    }

    public static final class Groups {
        public final int z;
        public final List<String> labels;

        public Groups(List<String> labels) {
            z = labels.size();
            this.labels = labels;
        }
    }
}
