/*
 * Replays a script of Unity calls against a started GameActivity. The script's path comes from the
 * calls system property, and each line is a call, a wait or a background step. call() finds the
 * class through PACKAGES, takes the first public method with the matching name and number of
 * arguments, converts each word to that method's parameter type, and invokes it statically or on
 * getInstance(). idle(0) after every line delivers whatever the line posted.
 */
package game;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity host example (run by the README's start command, not by the test suite): starts
 * GameActivity, lets the start-up run, then plays the calls of a file as Unity would make them.
 * Each line is "Class.method args" (static, or on Class.getInstance()), "wait ms" or
 * "background ms"; what Unity receives is printed as "Unity <- ...".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private static final String[] PACKAGES = {"com.nf.service.", "com.nf.pay.", "com.nf.jni.", "maxad.", "game."};

    @Test
    public void play() throws Exception {
        // The calls property overrides the default file, and the assert names the path that was
        // tried.
        File calls = new File(System.getProperty("calls", "examples/calls.txt"));
        assertTrue("calls file " + calls, calls.isFile());
        GameRun run = GameRun.start();
        for (String line : Files.readAllLines(calls.toPath())) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Words are split on whitespace, so no argument can contain a space.
            String[] words = line.split("\\s+");
            if (words[0].equals("wait")) {
                GameRun.idle(Long.parseLong(words[1]));
            } else if (words[0].equals("background")) {
                // The step sleeps real time and also moves the looper's clock by the same ms
                // before restarting, so both clocks advance.
                long ms = Long.parseLong(words[1]);
                run.controller.pause().stop();
                Thread.sleep(ms);
                GameRun.idle(ms);
                run.controller.restart().resume();
            } else {
                Object result = call(words[0], Arrays.copyOfRange(words, 1, words.length));
                if (result != null) {
                    System.out.println("  = " + result);
                }
            }
            GameRun.idle(0);
        }
    }

    private static Object call(String target, String[] args) throws Exception {
        // The last dot separates the class from the method, so the class part may itself contain
        // dots.
        int dot = target.lastIndexOf('.');
        Class<?> type = findClass(target.substring(0, dot));
        // getMethods includes inherited public methods; when several methods share the name and
        // arity, the first one returned is used.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(target.substring(dot + 1)) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(method.getParameterTypes()[i], args[i]);
                }
                // An instance method needs a public static getInstance on the same class to supply
                // the receiver.
                Object receiver = Modifier.isStatic(method.getModifiers())
                        ? null : type.getMethod("getInstance").invoke(null);
                return method.invoke(receiver, values);
            }
        }
        throw new IllegalArgumentException("no method " + target + " with " + args.length + " arguments");
    }

    // Only the classes Unity calls: the stand-ins' test switches are out of reach.
    private static Class<?> findClass(String name) throws ClassNotFoundException {
        // Packages are tried in order, so if two packages have a class with the same name, the
        // earlier one wins.
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name + " is not in " + String.join(", ", PACKAGES));
    }

    // "" is written as an empty pair of quotes.
    private static Object convert(Class<?> type, String word) {
        // Numbers that do not parse throw NumberFormatException; a boolean is true only for the
        // word true, ignoring case; any other type receives the word itself.
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        if (type == double.class) return Double.parseDouble(word);
        return word.equals("\"\"") ? "" : word;
    }
}
