/*
 * Base for data bindings with one rate variable. setRate or invalidateAll marks the binding dirty
 * and requests a rebind, and executeBindings clears the flag and passes the current rate to the
 * subclass's bindRate.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import kz.ab.exchangerateuniversal.BR;

/** A data binding with one variable, rate, rebound by bindRate when it changes. */
public abstract class RateBinding<T> extends ViewDataBinding {
    protected T mRate;
    /**
     * Guarded by this; true from a change until executeBindings picks it up.
     */
    private boolean mDirty;

    protected RateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    public void setRate(T rate) {
        mRate = rate;
        synchronized (this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.rate);
        requestRebind();
    }

    public T getRate() {
        return mRate;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, which tells the caller this layout has no such
        // variable.
        if (BR.rate != variableId) return false;
        // The cast is unchecked, so a value of the wrong type fails with ClassCastException only
        // when bindRate runs.
        setRate((T) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        T rate;
        synchronized (this) {
            // Clearing the flag before binding means a setRate made during bindRate marks the
            // binding dirty again and is not lost.
            mDirty = false;
            rate = mRate;
        }
        bindRate(rate);
    }

    protected abstract void bindRate(T rate);
}
