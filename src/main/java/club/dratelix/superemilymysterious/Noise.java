/*
 * Loads one sound effect into a SoundPool on a background thread and plays it at the device's
 * current music-stream volume. The constructor starts the loading thread. playSound plays only
 * after the load-complete callback has set the soundsLoaded flag, and it silently drops calls made
 * before then.
 */
package club.dratelix.superemilymysterious;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

class Noise {
    private HashMap soundIds;
    int soundId;
    int soundIdExtra1;
    private HashMap soundIdsExtra1;
    int soundIdExtra2;
    private HashMap<Integer, Integer> soundIdsExtra2;
    int soundIdExtra3;
    /**
     * Volatile because the SoundPool callback thread writes it and playSound reads it on a
     * different thread.
     */
    private volatile boolean soundsLoaded;
    private SoundPool soundPool;
    private SoundPool soundPoolExtra1;
    private boolean flagExtra1;
    private SoundPool soundPoolExtra2;
    private boolean flagExtra2;

    @SuppressLint(value={"UseSparseArrays", "NewApi"})
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Noise(final Context myContext) {
        this.soundsLoaded = false;
        // Key 1 maps to the only loaded sample, so playSound must be passed 1. Any other key gets
        // null from the map, and unboxing that null throws.
        this.soundId = 1;
        new Thread(new Runnable(){

            @Override
            public void run() {
                // Both branches allow 10 simultaneous streams. Older devices route to
                // STREAM_MUSIC, and newer ones tag the pool with game and sonification audio
                // attributes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Noise.this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
                } else {
                    SoundPool.Builder builder = new SoundPool.Builder();
                    builder.setMaxStreams(10);
                    builder.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                    Noise.this.soundPool = builder.build();
                }
                Noise.this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){

                    @Override
                    public void onLoadComplete(SoundPool soundPool, int n, int n2) {
                        Noise.this.soundsLoaded = true;
                    }
                });
                Noise.this.soundIds = new HashMap();
                // The map and the pool are assigned before load is called, so by the time the
                // callback sets soundsLoaded, playSound can use both.
                Noise.this.soundIds.put(Noise.this.soundId, Noise.this.soundPool.load(myContext, R.raw.sound_effect, 1));
            }
        }).start();
    }

    void playSound(Context context, int n) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Emi.find("86b9601811fef9e0ab827f8051ad07ec"));
        float f = audioManager == null ? 0.0f : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume is scaled to the 0–1 range SoundPool expects. For example, a stream volume of
        // 6 out of a maximum of 15 plays both channels at 0.4.
        float f2 = f / (audioManager == null ? 0.0f : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        if (this.soundsLoaded) {
            this.soundPool.play(((Integer)this.soundIds.get(n)).intValue(), f2, f2, 1, 0, 1.0f);
        }
    }

}
