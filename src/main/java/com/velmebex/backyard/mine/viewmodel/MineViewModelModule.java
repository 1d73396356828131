/*
 * Registers MineViewModel with Hilt in two parts. A module in ActivityRetainedComponent adds the
 * class-name key to Hilt's ViewModel key set. A module in ViewModelComponent binds MineViewModel
 * into Hilt's ViewModel map under the same key. The outer class only groups these modules.
 */
package com.velmebex.backyard.mine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = MineViewModel.class
)
public final class MineViewModelModule {
  private MineViewModelModule() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class MineViewModelKeySetModule {
    private MineViewModelKeySetModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.velmebex.backyard.mine.viewmodel.MineViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class MineViewModelBindsModule {
    private MineViewModelBindsModule() {
    }

    /**
     * The StringKey must equal the string returned by the key-set module above, so the key set and
     * the map entry use the same key.
     */
    @Binds
    @IntoMap
    @StringKey("com.velmebex.backyard.mine.viewmodel.MineViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MineViewModel vm);
  }
}
