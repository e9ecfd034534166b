/*
 * Wraps a concurrent hash map so the listener given at construction is told about each put,
 * putAll, remove and clear, before the change is applied.
 */
package com.galvivel.app.mbpro.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GroupCellのハッシュマップです。
 * <p>
 * このクラスのインスタンスは次にあたる場合に、IGroupCellMapChangeListenerの
 * changed()メソッドを呼び出します。
 * </p>
 * <ul>
 * <li>put()が呼び出される</li>
 * <li>putAll()が呼び出される</li>
 * <li>remove()が呼び出される</li>
 * <li>clear()が呼び出される</li>
 * </ul>
 * 
 */
class GroupCellMap<K, V> extends ConcurrentHashMap<K, V> {

    private IGroupCellMapChangeListener mListener;

    /**
     * インスタンスを生成します。
     * 
     * @param l Listenerオブジェクト
     */
    GroupCellMap(IGroupCellMapChangeListener l) {
        // Must be non-null, because each overridden mutator calls it unconditionally.
        mListener = l;
    }

    @Override
    public V put(K key, V value) {
        // The listener runs before the map is updated, so a listener that reads the map still sees
        // the old contents; it is called even when a remove finds nothing.
        mListener.changed();
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        mListener.changed();
        super.putAll(m);
    }

    @Override
    public V remove(Object key) {
        mListener.changed();
        return super.remove(key);
    }

    @Override
    public boolean remove(Object key, Object value) {
        mListener.changed();
        return super.remove(key, value);
    }

    @Override
    public void clear() {
        mListener.changed();
        super.clear();
    }
}
