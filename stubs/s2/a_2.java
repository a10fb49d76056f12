// Stand-in for ExoPlayer's MediaSource (obfuscated): the item and its data source factory.
package s2;

public class a_2 {
    public final M1.k0_2 item;
    public final P2.l_2 factory;

    public a_2(M1.k0_2 item, P2.l_2 factory) {
        this.item = item;
        this.factory = factory;
    }
}
