/*
 * An ArrayList that passes its size to a listener after add, remove and clear. setChangeListener
 * must come first, since a null listener throws NullPointerException. addAll, set and removeAll
 * are not overridden and do not notify.
 */
package com.cyneDex.MyAppLocker;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * ArrayList that reports its new size to a {@link ChangeListener} whenever it is modified.
 */
final class InteractiveArrayList<E> extends ArrayList<E> {

    private ChangeListener mChangeListener;

    public void setChangeListener(@NonNull ChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    @Override
    public boolean add(E e) {
        boolean isAdded = super.add(e);
        mChangeListener.onArrayValueChange(size());
        return isAdded;
    }

    @Override
    public boolean remove(Object o) {
        // Notifies even when nothing was removed, passing the unchanged size.
        boolean isRemoved = super.remove(o);
        mChangeListener.onArrayValueChange(size());
        return isRemoved;
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        mChangeListener.onArrayValueChange(size());
    }

    @Override
    public E remove(int index) {
        // Notifies before removing, with the expected size: size 3 reports 2. A bad index still
        // notifies, then throws IndexOutOfBoundsException.
        mChangeListener.onArrayValueChange(size() - 1);
        return super.remove(index);
    }

    @Override
    public void clear() {
        super.clear();
        mChangeListener.onArrayValueChange(size());
    }

    public interface ChangeListener {

        /**
         * Receives the list size.
         */
        void onArrayValueChange(int number);
    }
}
