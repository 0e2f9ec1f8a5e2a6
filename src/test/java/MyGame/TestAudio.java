package MyGame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test helper: an audio device for Java Sound, so that the emulator's MMAPI players can open a
 * clip on a machine without a sound card. Each clip records the calls that it gets.
 */
public class TestAudio extends MixerProvider {
    /** The calls of every clip opened, one list a clip, oldest first. */
    static final Vector<Vector<String>> clips = new Vector<Vector<String>>();

    /**
     * The empty body makes an anonymous subclass, since the Mixer.Info constructor is protected.
     */
    private static final Mixer.Info INFO = new Mixer.Info("test audio", "tests", "records the clips' calls", "1") {
    };

    private static final Mixer MIXER = (Mixer) Proxy.newProxyInstance(TestAudio.class.getClassLoader(),
            new Class<?>[] { Mixer.class }, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    // Every getLine gives a new recording clip, whatever line was asked for.
                    if (name.equals("getLine"))
                        return newClip();
                    if (name.equals("getMixerInfo"))
                        return INFO;
                    if (name.equals("isLineSupported"))
                        return Boolean.TRUE;
                    if (name.endsWith("LineInfo"))
                        return new Line.Info[0];
                    if (name.endsWith("Lines"))
                        return new Line[0];
                    return nothing(method, proxy, args);
                }
            });

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        return MIXER;
    }

    private static Clip newClip() {
        final Vector<String> calls = new Vector<String>();
        // Listed when the line is got, before any call, so the list keeps the order of getLine
        // calls.
        clips.add(calls);
        return (Clip) Proxy.newProxyInstance(TestAudio.class.getClassLoader(), new Class<?>[] { Clip.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        // Only a stream as first argument, as in open, is noted: 1200 frames, or
                        // up to 1599, gives "sound 3".
                        if (args != null && args[0] instanceof AudioInputStream)
                            calls.add("sound " + ((AudioInputStream) args[0]).getFrameLength() / 400);
                        return nothing(method, proxy, args);
                    }
                });
    }

    /**
     * Equals and hashCode go by identity so that proxies behave in collections; other calls give
     * false, 0 or null.
     */
    private static Object nothing(Method method, Object proxy, Object[] args) {
        Class<?> type = method.getReturnType();
        if (method.getName().equals("equals"))
            return Boolean.valueOf(proxy == args[0]);
        if (method.getName().equals("hashCode"))
            return Integer.valueOf(System.identityHashCode(proxy));
        if (type == boolean.class)
            return Boolean.FALSE;
        if (type == int.class)
            return Integer.valueOf(0);
        if (type == long.class)
            return Long.valueOf(0);
        if (type == float.class)
            return Float.valueOf(0);
        return null;
    }

    /** The id of the sound last started: sound N is 400 N frames long. */
    static int lastSoundStarted() {
        // Newest clip first; a clip that was never started, or started without an opened stream,
        // is passed over.
        for (int i = clips.size() - 1; i >= 0; i--) {
            Vector<String> calls = clips.get(i);
            if (calls.contains("start"))
                for (String call : calls)
                    if (call.startsWith("sound "))
                        return Integer.parseInt(call.substring(6));
        }
        // No started clip with a sound.
        return 0;
    }

    /** Whether the last clip that was set looping (the race music) is playing: looped or started since its last stop. */
    static boolean musicPlaying() {
        // Only the newest looping clip decides; older ones are ignored.
        for (int i = clips.size() - 1; i >= 0; i--) {
            Vector<String> calls = clips.get(i);
            if (calls.contains("loop"))
                return calls.lastIndexOf("stop") < Math.max(calls.lastIndexOf("loop"), calls.lastIndexOf("start"));
        }
        return false;
    }
}
