/*
 * Converts whole-degree temperatures, checks for an active network and an enabled location
 * provider, and stores GeoPoint and WeatherInfo objects in the library's SharedPreferences file as
 * Base64 text of their Java serialization. A GeoPoint is stored under a key built from a widget
 * id, and a WeatherInfo under a key built from that GeoPoint's id. Callers therefore read the
 * widget's GeoPoint first and pass it in to find its weather. The instance methods keep no fields,
 * so each call reopens the preferences file.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import biz.source_code.base64Coder.Base64Coder;
import com.ixvadex.mobilerisecommonlibrary.Log;

public class Helper {

    public static void main(String[] args) {


    }


    public int toFahrenheit(int celsius)
    {
        int fahrenheit = 0;
        // The product is rounded before 32 is added, so 21 gives 37.8, then 38, then 70;
        // -3 gives -5.4, then -5, then 27.
        fahrenheit = (int) Math.round(celsius * 1.8);
        fahrenheit = fahrenheit + 32;
        return fahrenheit;
    }

    public int toCelsius(int fahrenheit)
    {
        int celsius = 0;
        celsius = fahrenheit - 32;
        // The difference is divided as a double and the cast truncates toward zero without
        // rounding, so 100 gives 68 / 1.8 = 37.78, then 37, and 20 gives -12 / 1.8 = -6.67, then
        // -6.
        celsius = (int) (celsius / 1.8);

        return celsius;
    }

    /**
     * The result depends only on whether getActiveNetworkInfo returns an entry.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        if (networkInfo != null) {
            return true;
        }
        return false;
    }

    public GeoPoint readGeoPointFromSharedPreferences(Context context, int mWidgetId) {
        GeoPoint geoPoint = null;

        if (context == null) {
            Log.e("Weather_Library", "readGeoPointFromSharedPreferences= null ");
        }

        SharedPreferences pref = context.getSharedPreferences(Constants.getSharedPrefsName(),0);
        // The key is the fixed prefix followed by the widget id, so widget 7 reads
        // "STRING_FROM_OBJECT_GEOPOINT7"; a missing key yields the empty default and the method
        // returns null.
        String stringOfObjectGeoPoint = pref.getString("STRING_FROM_OBJECT_GEOPOINT" + mWidgetId ,"");

        if (stringOfObjectGeoPoint == null || stringOfObjectGeoPoint.length() == 0) {
            return geoPoint;
        }


        // Any decoding, deserialization or cast failure is printed and null is returned, so a
        // corrupt entry looks the same to callers as a missing one.
        try {
            geoPoint = (GeoPoint) ObjectFromString(stringOfObjectGeoPoint);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return geoPoint;
    }

    public WeatherInfo readWeatherInfoFromSharedPreferences( Context context, GeoPoint geoPoint) {

        WeatherInfo weatherInfo = null;

        // The lookup key needs the point's id, so without a point there is nothing to read.
        if (geoPoint == null) {
            return weatherInfo;
        }

        SharedPreferences pref = context.getSharedPreferences(Constants.getSharedPrefsName(),0);
        Log.d("Weather_Library","Helper readWeatherInfoFromSharedPreferences geoPoint.getId()="+geoPoint.getId());
        String stringOfObjectWeatherInfo = pref.getString("STRING_FROM_OBJECT_WEATHERINFO" + geoPoint.getId(),"");

        if (stringOfObjectWeatherInfo == null) {
            return weatherInfo;
        }

        Log.d("Weather_Library","readWeatherInfoFromSharedPreferences stringOfObjectWeatherInfo.length()="+stringOfObjectWeatherInfo.length());
        if (stringOfObjectWeatherInfo.length() == 0) {
            return weatherInfo;
        }

        // As with the GeoPoint read, every failure is swallowed and reported as null.
        try {
            weatherInfo = (WeatherInfo) ObjectFromString(stringOfObjectWeatherInfo);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weatherInfo;
    }

    public void writeWeatherInfoIntoSharedPreferences(Context context, WeatherInfo weatherInfo,GeoPoint geoPoint) {
        SharedPreferences pref = context.getSharedPreferences(Constants.getSharedPrefsName(),0);
        SharedPreferences.Editor editor = pref.edit();

        // If serialization throws, null is passed to putString, which the Editor treats as
        // removing the key, so later reads return null.
        String stringOfObjectWeatherInfo = null;
        try {
            stringOfObjectWeatherInfo = ObjectToString(weatherInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("Weather_Library","Helper writeWeatherInfoIntoSharedPreferences geoPoint.getId()="+geoPoint.getId());
        // This key must match the one built in readWeatherInfoFromSharedPreferences; writing again
        // for the same GeoPoint id replaces the earlier entry.
        editor.putString("STRING_FROM_OBJECT_WEATHERINFO" + geoPoint.getId(), stringOfObjectWeatherInfo);

        // commit writes synchronously, so a read made right after this call sees the new value.
        editor.commit();
    }


    public void writeGeoPointIntoSharedPreferences(Context context, GeoPoint geoPoint, int mWidgetId) {
        SharedPreferences pref = context.getSharedPreferences(Constants.getSharedPrefsName(),0);
        SharedPreferences.Editor editor = pref.edit();

        String stringOfObjectGeoPoint = null;
        try {
            stringOfObjectGeoPoint = ObjectToString(geoPoint);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each widget id has one entry, and a later write for the same id replaces it.
        editor.putString("STRING_FROM_OBJECT_GEOPOINT" + mWidgetId,stringOfObjectGeoPoint);
        editor.commit();
    }



    /**
     * Read the object from Base64 string.
     */
    public static Object ObjectFromString( String s ) throws IOException ,
            ClassNotFoundException {
        // Base64 text is turned back into bytes and then deserialized; the read methods cast the
        // result, so a stored object of another class fails there.
        byte [] data = Base64Coder.decode( s );
        ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(  data ) );
        Object o  = ois.readObject();
        ois.close();

        return o;
    }

    /**
     * Write the object to a Base64 string.
     */
    public static String ObjectToString( Serializable o ) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream( baos );
        oos.writeObject( o );
        oos.close();

        // The Base64 characters make the serialized bytes storable as a preferences string, and
        // ObjectFromString reverses both steps.
        return new String( Base64Coder.encode( baos.toByteArray() ) );
    }

    public boolean isDeviceLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either the GPS or the network provider being enabled is enough.
        if(gps_enabled || network_enabled) {
            return true;
        }
        return false;
    }

    public float getRefreshHour(Context context) {

        SharedPreferences pref = context.getSharedPreferences(Constants.getSharedPrefsName(), 0);
        // Returns 3 when the preference was never written; the value must be stored as a float,
        // because getFloat throws ClassCastException for a value of another type.
        float refreshHour = pref.getFloat("key_preference_refresh_time", 3);
        Log.d("Weather_Library","refreshHour= "+refreshHour);
        return refreshHour;
    }
}
