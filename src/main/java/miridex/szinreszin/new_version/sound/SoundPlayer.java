/*
 * Declares a single callback for requesting playback of a SoundType.
 */
package miridex.szinreszin.new_version.sound;

public interface SoundPlayer {

    public void playSound(SoundType soundType);

}
