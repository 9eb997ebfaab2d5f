// Stand-in for the cocos2d-android engine (org.cocos2d): the scene-graph node. It keeps the node tree
// (z-order, tags), transform state, running actions and scheduled selectors; visit() walks the tree
// and draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    protected CGPoint position_ = CGPoint.zero();
    protected float rotation_;
    protected float scaleX_ = 1, scaleY_ = 1;
    protected CGSize contentSize_ = CGSize.zero();
    protected boolean visible_ = true;
    private final CGPoint anchorPoint_ = CGPoint.zero();

    private int zOrder_;
    private int tag_ = -1;
    private CCNode parent_;
    private final List<CCNode> children_ = new ArrayList<>();
    boolean isRunning_;

    private final List<CCAction> actions_ = new ArrayList<>();
    private final Map<String, Timer> timers_ = new LinkedHashMap<>();

    /** A selector called every interval seconds; elapsed counts director time since its last call. */
    private static final class Timer {
        final Method method;
        final float interval;
        float elapsed;

        Timer(Method method, float interval) {
            this.method = method;
            this.interval = interval;
        }
    }

    protected CCNode() {
    }

    // ---- tree

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder_, child.tag_);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag_);
    }

    /** Inserts after the children of lower or equal z; a child added to a running node enters at once. */
    public CCNode addChild(CCNode child, int z, int tag) {
        child.zOrder_ = z;
        child.tag_ = tag;
        int i = 0;
        while (i < children_.size() && children_.get(i).zOrder_ <= z)
            i++;
        children_.add(i, child);
        child.parent_ = this;
        if (isRunning_)
            child.onEnter();
        return this;
    }

    public CCNode getChild(int tag) {
        for (CCNode c : children_)
            if (c.tag_ == tag)
                return c;
        return null;
    }

    /** The children in z-order (a copy). */
    public List<CCNode> getChildren() {
        return new ArrayList<>(children_);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children_.contains(child))
            return;
        detach(child, cleanup);
        children_.remove(child);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode c : new ArrayList<>(children_))
            detach(c, cleanup);
        children_.clear();
    }

    private void detach(CCNode child, boolean cleanup) {
        if (child.isRunning_)
            child.onExit();
        if (cleanup)
            child.cleanup();
        child.parent_ = null;
    }

    // ---- state

    public void setPosition(CGPoint p) {
        position_.x = p.x;
        position_.y = p.y;
    }

    public void setPosition(float x, float y) {
        position_.x = x;
        position_.y = y;
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position_.x, position_.y);
    }

    public void setScale(float s) {
        scaleX_ = s;
        scaleY_ = s;
    }

    public float getScale() {
        return scaleX_;
    }

    public void setScaleX(float s) {
        scaleX_ = s;
    }

    public void setScaleY(float s) {
        scaleY_ = s;
    }

    public float getScaleX() {
        return scaleX_;
    }

    public float getScaleY() {
        return scaleY_;
    }

    public void setRotation(float degrees) {
        rotation_ = degrees;
    }

    public float getRotation() {
        return rotation_;
    }

    public void setVisible(boolean visible) {
        visible_ = visible;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public void setAnchorPoint(float x, float y) {
        // The anchor point is stored but nothing here reads it; in the engine it sets the point
        // the node is positioned, rotated and scaled around.
        anchorPoint_.x = x;
        anchorPoint_.y = y;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize_.width, contentSize_.height);
    }

    // ---- actions and selectors

    /** The action starts on this node now; it advances only while the node runs. */
    public CCAction runAction(CCAction action) {
        actions_.add(action);
        action.startWithTarget(this);
        return action;
    }

    public void stopAllActions() {
        actions_.clear();
    }

    /** Calls this node's public method selector(float dt) every interval seconds while it runs. */
    public void schedule(String selector, float interval) {
        try {
            timers_.put(selector, new Timer(getClass().getMethod(selector, float.class), interval));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void unschedule(String selector) {
        timers_.remove(selector);
    }

    /** One director tick: this node's actions and selectors, then its children's. */
    void tick(float dt) {
        // Each node steps its own actions and selectors from this tree walk; the engine instead
        // drives them through its shared action manager and scheduler, pausing them on exit and
        // resuming them on enter.
        for (CCAction a : new ArrayList<>(actions_)) {
            if (!isRunning_ || !actions_.contains(a))
                continue;
            a.step(dt);
            if (a.isDone())
                actions_.remove(a);
        }
        for (Map.Entry<String, Timer> e : new ArrayList<>(timers_.entrySet())) {
            Timer t = e.getValue();
            if (!isRunning_ || timers_.get(e.getKey()) != t)
                continue;
            t.elapsed += dt;
            if (t.elapsed + 1e-4f >= t.interval) {
                float elapsed = t.elapsed;
                t.elapsed = 0;
                CCCallFunc.invoke(t.method, this, elapsed);
            }
        }
        for (CCNode c : new ArrayList<>(children_))
            if (c.parent_ == this && c.isRunning_)
                c.tick(dt);
    }

    // ---- life cycle

    public void onEnter() {
        for (CCNode c : new ArrayList<>(children_))
            c.onEnter();
        isRunning_ = true;
    }

    public void onExit() {
        isRunning_ = false;
        for (CCNode c : new ArrayList<>(children_))
            c.onExit();
    }

    public void cleanup() {
        stopAllActions();
        timers_.clear();
        for (CCNode c : new ArrayList<>(children_))
            c.cleanup();
    }

    // ---- drawing (nothing is rendered)

    public void visit(GL10 gl) {
        // Only the walk order is kept: no position, rotation, scale or anchor transform is applied
        // and nothing is drawn, whereas the engine pushes the matrix and applies each node's
        // transform before drawing it and its children.
        if (!visible_)
            return;
        List<CCNode> children = new ArrayList<>(children_);
        int i = 0;
        for (; i < children.size() && children.get(i).zOrder_ < 0; i++)
            visitChild(children.get(i), gl);
        draw(gl);
        for (; i < children.size(); i++)
            visitChild(children.get(i), gl);
    }

    private void visitChild(CCNode child, GL10 gl) {
        if (child.parent_ == this)
            child.visit(gl);
    }

    public void draw(GL10 gl) {
    }
}
