// Stand-in for the cocos2d-android engine (org.cocos2d): calls a public no-argument method of an
// object, found by its name, when the action runs.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CCCallFunc extends CCInstantAction {
    private final Object callee_;
    private final String selector_;
    private final Method method_;

    private CCCallFunc(Object callee, String selector) {
        callee_ = callee;
        selector_ = selector;
        try {
            method_ = callee.getClass().getMethod(selector);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    protected void update(float t) {
        invoke(method_, callee_);
    }

    /** Calls a game method found by name (here and by CCNode's selectors), passing on what it throws. */
    public static void invoke(Method m, Object target, Object... args) {
        try {
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public CCCallFunc copy() {
        return new CCCallFunc(callee_, selector_);
    }
}
