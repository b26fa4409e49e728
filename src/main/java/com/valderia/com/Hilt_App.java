/*
 * Application base that owns one AppComponent, created with the instance. It hands the component's
 * network manager to AdApp before AdApp's own onCreate runs. It also supplies the default
 * ViewModel factory, built from the component's moon repository provider.
 */
package com.valderia.com;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import com.calvemex.adlibrary.AdApp;
import com.calvemex.moonlibrary.di.MoonViewModelFactory;

/** What Hilt generates for @HiltAndroidApp App: holds the component and injects before onCreate. */
public abstract class Hilt_App extends AdApp implements HasDefaultViewModelProviderFactory {
    private final AppComponent component = new AppComponent();

    public AppComponent component() {
        return component;
    }

    @Override
    public void onCreate() {
        setNetManager(component.netManager.get());
        super.onCreate();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new MoonViewModelFactory(component.moonRepo);
    }
}
