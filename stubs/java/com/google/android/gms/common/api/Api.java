// Stand-in for Google Play services' Api: a token naming an API added to a GoogleApiClient (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
