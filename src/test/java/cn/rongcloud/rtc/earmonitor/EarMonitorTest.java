/*
 * Tests ear monitors under Robolectric. A fake microphone feeds constant samples of 1000 through
 * ShadowAudioRecord, and a ShadowAudioTrack listener records, for each track usage, the track and
 * the first sample it was last given. Tests poll those maps to see what a monitor plays back and
 * on which track. outputs sets the shadow audio manager's output devices, which decides whether
 * the Huawei karaoke path counts as supported. The Huawei tests read karaoke parameters back from
 * the shadow AudioManager and the record source from the engine singleton.
 */
package cn.rongcloud.rtc.earmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.module.AudioDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarMonitorTest {
    private Context context;
    private ShadowAudioManager audioManager;
    /** The last sample each track was given, by the track's usage. */
    private final Map<Integer, Short> lastSample = new ConcurrentHashMap<>();
    /**
     * Kept so a test can check a track's state after the monitor has released it.
     */
    private final Map<Integer, AudioTrack> tracks = new ConcurrentHashMap<>();
    /**
     * Reads the first 16-bit sample in native byte order, the order the fake microphone writes in.
     * It runs on playback threads, hence the concurrent maps.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        int usage = track.getAudioAttributes().getUsage();
        tracks.put(usage, track);
        lastSample.put(usage, ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).getShort(0));
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        audioManager = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        ShadowAudioTrack.addAudioDataListener(listener);
        // A microphone that hears samples of 1000, 10 ms a read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                try {
                    // The 10 ms sleep paces the read loop. On interrupt the read returns 0 bytes,
                    // so a stopping reader gets no data.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                buffer.order(ByteOrder.nativeOrder());
                for (int i = 0; i < sizeInBytes / 2; i++) {
                    buffer.putShort((short) 1000);
                }
                return sizeInBytes;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /**
     * Polls up to 2000 × 10 ms = 20 s, then asserts, so a timeout fails the test instead of
     * hanging it.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void outputs(int... types) {
        AudioDeviceInfo[] devices = new AudioDeviceInfo[types.length];
        for (int i = 0; i < types.length; i++) {
            devices[i] = AudioDeviceInfoBuilder.newBuilder().setType(types[i]).build();
        }
        audioManager.setOutputDevices(Arrays.asList(devices));
    }

    @Test
    public void defaultMonitorPlaysTheMicrophoneBackAtTheSetVolume() throws Exception {
        DefaultEarMonitor monitor = new DefaultEarMonitor(new AudioDeviceManager(context));
        int usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
        assertEquals(0, monitor.enable());
        await(() -> Short.valueOf((short) 1000).equals(lastSample.get(usage)));
        // At volume 20 the played sample is expected near 100, a tenth of the input, with one unit
        // allowed for rounding.
        monitor.adjustVolume(20);
        await(() -> Math.abs(lastSample.get(usage) - 100) <= 1);

        monitor.disable();
        AudioTrack track = tracks.get(usage);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        // The first pause lets a write already in flight land before the map is cleared; the
        // second shows no new write follows.
        Thread.sleep(50);
        lastSample.clear();
        Thread.sleep(50);
        assertFalse(lastSample.containsKey(usage));
    }

    @Test
    public void huaweiMonitorKeepsKaraokeAndSilenceOnWhileEnabled() throws Exception {
        // A speaker plus a wired headset is what makes karaoke count as supported.
        outputs(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_WIRED_HEADSET);
        assertTrue(HuaweiEarMonitor.isKaraokeSupport(context));
        HuaweiEarMonitor monitor = new HuaweiEarMonitor();
        // Before init, enable fails with -1.
        assertEquals(-1, monitor.enable());
        monitor.init(context);
        // init finishes asynchronously; it is done once the monitor reports support and has set
        // the base volume to "100".
        await(() -> monitor.isSupported() && "100".equals(audioManager.getParameter("karaoke_vocal_volume_base")));

        // Enabling turns karaoke on, switches recording to the MIC source and plays silence on a
        // media track.
        assertEquals(0, monitor.enable());
        assertTrue(monitor.isEnabled());
        assertEquals("true", audioManager.getParameter("karaoke_enable"));
        assertEquals(MediaRecorder.AudioSource.MIC, RTCEngineImpl.getInstance().getRecordAudioSource());
        await(() -> Short.valueOf((short) 0).equals(lastSample.get(AudioAttributes.USAGE_MEDIA)));
        AudioTrack silence = tracks.get(AudioAttributes.USAGE_MEDIA);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, silence.getPlayState());
        // A second enable while already enabled is refused.
        assertEquals(-1, monitor.enable());
        // The volume is written straight to the karaoke base-volume parameter.
        monitor.adjustVolume(60);
        assertEquals("60", audioManager.getParameter("karaoke_vocal_volume_base"));

        // disable undoes all three: karaoke off, voice-communication source back, silence track
        // released.
        monitor.disable();
        assertFalse(monitor.isEnabled());
        assertEquals("false", audioManager.getParameter("karaoke_enable"));
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RTCEngineImpl.getInstance().getRecordAudioSource());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, silence.getState());

        assertEquals(0, monitor.enable());
        // reclaim and destroy both end monitoring. After destroy, enable fails again as it did
        // before init.
        monitor.reclaim();
        assertFalse(monitor.isEnabled());
        assertEquals(0, monitor.enable());
        monitor.destroy();
        assertFalse(monitor.isEnabled());
        assertEquals("false", audioManager.getParameter("karaoke_enable"));
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RTCEngineImpl.getInstance().getRecordAudioSource());
        assertEquals(-1, monitor.enable());
    }

    @Test
    public void huaweiMonitorFailsWithoutAHeadset() throws Exception {
        // With only a speaker, the monitor still finishes init but cannot enable.
        outputs(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
        assertFalse(HuaweiEarMonitor.isKaraokeSupport(context));
        HuaweiEarMonitor monitor = new HuaweiEarMonitor();
        monitor.init(context);
        await(monitor::isSupported);
        // The route reset that follows finds no initialised engine and is only logged.
        assertEquals(-1, monitor.enable());
        assertFalse(monitor.isEnabled());
        monitor.destroy();
    }
}
