/*
 * Registers DialViewModel with Hilt through two nested Dagger modules. One binds the view model
 * into a string-keyed ViewModel map in the ViewModelComponent. The other adds the same class-name
 * string to a key set in the ActivityRetainedComponent. Both use the identical string, so the key
 * set entry and the map key name the same view model.
 */
package com.velmebex.backyard.dial.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import dagger.hilt.android.components.ViewModelComponent;

@OriginatingElement(topLevelClass = DialViewModel.class)
public final class DialViewModelModule {
  /**
   * Private constructor; the outer class only groups the nested modules.
   */
  private DialViewModelModule() {
  }

  @dagger.Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // Binds the injected DialViewModel as a ViewModel under its fully qualified class name, with
    // no wrapper code.
    @Binds
    @IntoMap
    @StringKey("com.velmebex.backyard.dial.viewmodel.DialViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DialViewModel viewModel);
  }

  // Registers the ViewModel's class name as a Hilt ViewModel key.
  @dagger.Module
  @InstallIn({dagger.hilt.android.components.ActivityRetainedComponent.class})
  public static final class DialViewModelKeyModule {
    private DialViewModelKeyModule() {
    }

    // The returned literal is kept equal to the @StringKey in BindsModule.
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.velmebex.backyard.dial.viewmodel.DialViewModel";
    }
  }
}
