package com.license4j.licensemanager.dialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Test helper: drives window classes through their handlers. Handlers that open modal dialogs are
 * started with {@link #later}, and the opened dialogs are found with {@link #await}.
 */
final class Gui {

    private Gui() {
    }

    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null) {
            throw err.get();
        }
        return ref.get();
    }

    static void run(Runnable r) throws Exception {
        edt(() -> {
            r.run();
            return null;
        });
    }

    /** Waits until a showing window of the given class exists and returns it. */
    static <T extends Window> T await(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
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

    /** Waits for an option pane, answers it with the given value and returns its message. */
    static String answer(int value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find(((JDialog) w).getContentPane(), JOptionPane.class);
                    if (pane != null) {
                        String msg = String.valueOf(pane.getMessage());
                        run(() -> pane.setValue(value));
                        return msg;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no option pane");
    }

    static void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached; showing: " + showing());
            }
            Thread.sleep(50);
        }
        // let queued done() calls finish
        run(() -> { });
    }

    /** Titles (and option pane messages) of the showing windows, for failure messages. */
    static String showing() {
        StringBuilder sb = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane pane = find(((JDialog) w).getContentPane(), JOptionPane.class);
                sb.append('[').append(((JDialog) w).getTitle()).append(pane == null ? "" : ": " + pane.getMessage()).append(']');
            }
        }
        return sb.toString();
    }

    static <T extends Component> T find(Container c, Class<T> type) {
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

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** {@link #get} for use inside event-thread lambdas. */
    static <T> T getQuiet(Object o, String name) {
        try {
            return get(o, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** {@link #call(Object, String, Class, Object)} for use inside event-thread lambdas. */
    static Object callQuiet(Object o, String name, Class<?> type, Object arg) {
        try {
            return call(o, name, type, arg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a no-argument method (private handlers included) of the object. */
    static Object call(Object o, String name) throws Exception {
        Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }

    /** Calls a one-argument method (private handlers included) of the object. */
    static Object call(Object o, String name, Class<?> type, Object arg) throws Exception {
        Method m = o.getClass().getDeclaredMethod(name, type);
        m.setAccessible(true);
        return m.invoke(o, arg);
    }

    /** Selects the table rows on the event thread. */
    static void select(javax.swing.JTable table, int first, int last) throws Exception {
        run(() -> table.getSelectionModel().setSelectionInterval(first, last));
    }

    /** Clicks the button held in the named field, without waiting: the click may open a modal dialog. */
    static void click(Object o, String buttonField) {
        later(() -> ((javax.swing.AbstractButton) getQuiet(o, buttonField)).doClick());
    }

    /** The state after a passed own-license check: the startup worker's DatabaseConnectionWorker.openDatabase(). */
    static void openDatabase(Object frame) throws Exception {
        java.lang.reflect.Constructor<?> worker = Class.forName("com.license4j.licensemanager.DatabaseConnectionWorker")
                .getDeclaredConstructor(frame.getClass());
        worker.setAccessible(true);
        call(worker.newInstance(frame), "openDatabase");
    }

    /** Selects the first node of the main window's product tree whose bean matches. */
    static void selectNode(Object frame, Predicate<Object> bean) throws Exception {
        JTree tree = get(frame, "productTree");
        DefaultMutableTreeNode root = get(frame, "rootNode");
        run(() -> {
            for (Enumeration<?> nodes = root.breadthFirstEnumeration(); nodes.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (bean.test(node.getUserObject())) {
                    tree.setSelectionPath(new TreePath(node.getPath()));
                    return;
                }
            }
            throw new AssertionError("no tree node");
        });
    }

    /** Starts a no-argument handler on the event thread without waiting for it. */
    static void start(Object o, String name) {
        later(() -> {
            try {
                call(o, name);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
