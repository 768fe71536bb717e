/*
 * Lets a test thread drive Swing code. edt runs a task on the event thread and waits for it, and
 * later queues a task without waiting. await and answer look through the open windows every 50 ms
 * for up to 30 seconds, and until does the same for a condition read on the event thread. field
 * and find reach private fields and nested components. A handler that opens a modal dialog does
 * not return until the dialog closes, so it is started with later, and the test thread then finds
 * the dialog and closes it through edt.
 */
package com.license4j.licensemanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper for the tools, own license and online storage tests: runs handlers on the event
 * thread (modal ones with {@link #later}), finds the windows they open and answers option panes.
 */
public final class SwingDriver {

    private SwingDriver() {
    }

    public static void later(Runnable r) {
        // Returns at once, so the test thread stays free to find and answer a modal dialog that
        // the task opens.
        SwingUtilities.invokeLater(r);
    }

    public static <T> T edt(Callable<T> c) throws Exception {
        // A Runnable can neither return a value nor throw a checked exception, so these two
        // references carry the result and the failure out of the event-thread task.
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        // invokeAndWait blocks the caller until the task has run, and it refuses to run when
        // called from the event thread itself, so edt must be called from the test thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        // The caught exception, checked or unchecked, is rethrown on the test thread. Errors such
        // as AssertionError escape the catch and come out of invokeAndWait wrapped in
        // InvocationTargetException.
        if (err.get() != null) {
            throw err.get();
        }
        return ref.get();
    }

    /** Waits until a showing window of the given class exists and returns it. */
    public static <T extends Window> T await(Class<T> type) throws Exception {
        // Window.getWindows also lists windows that are hidden or disposed, hence the isShowing
        // check. The first match in list order is returned.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    /** Waits for an option pane, closes it with the given value and returns its message. */
    public static String answer(int value) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Only the dialog's content pane is searched, depth first, for the pane.
                    JOptionPane pane = find(((JDialog) w).getContentPane(), JOptionPane.class);
                    if (pane != null) {
                        // The message is read before the pane is closed. String.valueOf turns a
                        // null message into "null".
                        String msg = String.valueOf(pane.getMessage());
                        // Setting the value on the event thread closes a dialog that JOptionPane
                        // built, and its show method then returns that value.
                        edt(() -> {
                            pane.setValue(value);
                            return null;
                        });
                        return msg;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no option pane");
    }

    public static void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The condition is read on the event thread. The deadline is checked only after a false
        // result, so the condition is always evaluated at least once.
        while (!edt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(50);
        }
    }

    /** A field of a window, private ones included. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        // The walk goes from the object's own class up through its superclasses. Where a subclass
        // hides a field of the same name, the subclass field wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked, so a wrong type only fails where the caller uses the
                // value.
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Preorder depth-first search that returns the first match, or null if there is none. A
     * matching container is returned without looking inside it.
     */
    public static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
