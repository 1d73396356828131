package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Freezable, so freeze() gives a copy usable after the owning buffer is released.
 */
public interface Place extends Freezable<Place> {
  @ShowFirstParty
  int y = 0;
  int z = 1;
  int A = 2;
  int B = 3;
  int C = 4;
  int D = 5;
  int E = 6;
  int F = 7;
  int G = 8;
  int H = 9;
  int I = 10;
  int J = 11;
  int K = 12;
  int L = 13;
  int M = 14;
  int N = 15;
  int O = 16;
  int P = 17;
  int Q = 18;
  int R = 19;
  int S = 20;
  int T = 21;
  int U = 22;
  int V = 23;
  int W = 24;
  int X = 25;
  int Y = 26;
  int Z = 27;
  int a0 = 28;
  int b0 = 29;
  int c0 = 30;
  int d0 = 31;
  int e0 = 32;
  int f0 = 33;
  int g0 = 34;
  int h0 = 35;
  int i0 = 36;
  int j0 = 37;
  int k0 = 38;
  int l0 = 39;
  int m0 = 40;
  int n0 = 41;
  int o0 = 42;
  int p0 = 43;
  int q0 = 44;
  int r0 = 45;
  int s0 = 46;
  int t0 = 47;
  int u0 = 48;
  int v0 = 49;
  int w0 = 50;
  int x0 = 51;
  int y0 = 52;
  int z0 = 53;
  int A0 = 54;
  int B0 = 55;
  int C0 = 56;
  int D0 = 57;
  int E0 = 58;
  int F0 = 59;
  int G0 = 60;
  int H0 = 61;
  int I0 = 62;
  int J0 = 63;
  int K0 = 64;
  int L0 = 65;
  int M0 = 66;
  int N0 = 67;
  int O0 = 68;
  int P0 = 69;
  int Q0 = 70;
  int R0 = 71;
  int S0 = 72;
  int T0 = 73;
  int U0 = 74;
  int V0 = 75;
  int W0 = 76;
  int X0 = 77;
  int Y0 = 78;
  int Z0 = 79;
  int a1 = 80;
  int b1 = 81;
  int c1 = 82;
  int d1 = 83;
  int e1 = 84;
  int f1 = 85;
  int g1 = 86;
  int h1 = 87;
  int i1 = 88;
  int j1 = 89;
  int k1 = 90;
  int l1 = 91;
  int m1 = 92;
  int n1 = 93;
  int o1 = 94;
  int p1 = 95;
  int q1 = 96;
  /**
   * The second run starts at 1001, not 97.
   */
  int r1 = 1001;
  int s1 = 1002;
  int t1 = 1003;
  int u1 = 1004;
  int v1 = 1005;
  int w1 = 1006;
  int x1 = 1007;
  int y1 = 1008;
  int z1 = 1009;
  int A1 = 1010;
  int B1 = 1011;
  int C1 = 1012;
  int D1 = 1013;
  int E1 = 1014;
  int F1 = 1015;
  int G1 = 1016;
  int H1 = 1017;
  int I1 = 1018;
  int J1 = 1019;
  int K1 = 1020;
  int L1 = 1021;
  int M1 = 1022;
  int N1 = 1023;
  int O1 = 1024;
  int P1 = 1025;
  int Q1 = 1026;
  int R1 = 1027;
  int S1 = 1028;

  @ShowFirstParty
  int T1 = 1029;
  int U1 = 1030;

  /**
   * Address, attributions, website, phone number and viewport may each be null.
   */
  @Nullable
  CharSequence getAddress();

  @Nullable
  CharSequence getAttributions();

  @Nullable
  Uri getWebsiteUri();

  LatLng getLatLng();

  Locale getLocale();

  CharSequence getName();

  @Nullable
  CharSequence getPhoneNumber();

  float getRating();

  int getPriceLevel();

  /**
   * Unlike getPlaceTypes on AutocompletePrediction, this one is not marked nullable.
   */
  List<Integer> getPlaceTypes();

  @Nullable
  LatLngBounds getViewport();

  @VisibleForTesting
  String getId();
  
  @KeepForSdk
  public interface a_2 {}
}
