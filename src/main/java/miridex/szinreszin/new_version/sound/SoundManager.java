/*
 * Loads every SoundType sample into a SoundPool on a background task and plays samples on request,
 * skipping any sample whose load has not yet been reported as finished. create() must run before
 * playSoundEffect can do anything: until the task builds the pool, mySoundPool is null and
 * playback returns silently. The pool reports each finished load to onLoadComplete, which maps the
 * sample id back to its SoundType and marks it loaded. release() frees the pool and nulls it, so
 * later play calls become no-ops.
 */
package miridex.szinreszin.new_version.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;

public class SoundManager implements SoundPool.OnLoadCompleteListener {

    SoundPool mySoundPool;

    Context context;

    public SoundManager(Context context) {
        this.context = context;
    }

    public void playSoundEffect(SoundType soundType){
        if(mySoundPool == null)
            return;
        try {
            if (soundType.isLoaded()) {
                // SHOW_CARD and CLICK play at 0.6 on both channels and every other type at 0.99,
                // all with priority 0, no loop and normal rate.
                if(soundType == SoundType.SHOW_CARD || soundType == SoundType.CLICK)
                    mySoundPool.play(soundType.getMySoundId(), 0.6f, 0.6f, 0, 0, 1);
                else
                    mySoundPool.play(soundType.getMySoundId(), .99f, .99f, 0, 0, 1);

            }

        }
            catch (Exception e){
                // Any failure during playback is only logged, so a bad sample never interrupts the
                // caller.
                Log.d("DEBUG", "Error while playing sound: " + e.getMessage());
            }
    }

    public void create(){
        // The pool is built and the loads are started off the calling thread, so sounds requested
        // right after create() may be skipped.
        new SoundLoadTask(this).execute();

    }

    public void release() {
        if(mySoundPool != null) {
            mySoundPool.release();
            mySoundPool = null;
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if(status == 0){    // status 0 means success
            // A null result means no SoundType currently holds that sample id, and nothing is
            // marked loaded.
            SoundType soundType = SoundType.getSoundWithId(sampleId);
            if(soundType != null)
                soundType.setLoaded(true);
        }
        else{
            Log.d("DEBUG", "Error while loading sound " + sampleId +", status " + status);
        }
    }


    /**
     * Static, so it holds only the explicit SoundManager reference and not an implicit outer
     * instance.
     */
    static class SoundLoadTask extends AsyncTask<Void, Void, Void>{

        SoundManager soundManager;
        public SoundLoadTask(SoundManager soundManager){
            this.soundManager = soundManager;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if(soundManager == null)
                return null;

            // 3 streams at most
            soundManager.mySoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

            // The listener is registered before any load starts, so no completion callback is
            // missed.
            soundManager.mySoundPool.setOnLoadCompleteListener(soundManager);

            // Each load's returned sample id is stored on its enum constant; the loop stops early
            // if the pool has been nulled, for example by release(), or the context is null,
            // leaving the remaining types with their previous ids.
            for(SoundType soundType : SoundType.values())
                if(soundManager == null || soundManager.mySoundPool == null || soundType == null || soundManager.context == null)
                    return null;
                else
                    soundType.setMySoundId(soundManager.mySoundPool.load(soundManager.context, soundType.getWavResourceId(), 1));
            return null;
        }
    }

}
