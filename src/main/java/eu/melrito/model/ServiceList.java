/*
 * Collects Service entries for one unit and formats each as display text, using the unit's
 * distance measuring unit and a localized label, with a progress percentage alongside.
 */
package eu.melrito.model;

import android.content.Context;

import eu.melrito.model.unit.Unit;

import java.util.ArrayList;

import madis.track.R;

public class ServiceList {
    private ArrayList<Service> serviceList = new ArrayList<>();
    private Unit unit;
    private Context context;

    public ServiceList(Context context, Unit unit) {
        this.context = context;
        this.unit = unit;
    }

    public void addService(Service service) {
        this.serviceList.add(service);
    }

    public Service getService(int key){
        return serviceList.get(key);
    }

    /**
     * The key is a list index. An empty list yields an empty string without indexing, but the
     * unit's measuring unit is read first, so unit must be non-null. An out-of-range key on a
     * non-empty list throws from ArrayList.get.
     */
    public String getStringValue(int key) {
        String stringValue = "";
        String unitSpeed = unit.getMeasuringUnit().distance;
        if (!serviceList.isEmpty()) {
            Service service = serviceList.get(key);
            // An empty name drops the name line. Otherwise, e.g. name Oil, next 1500, distance km
            // and fraction 0.42 give Oil, a line break, then the label followed by 1500 km and
            // (42%).
            if (!service.getName().equals(""))
                stringValue = service.getName() + "\n" + context.getString(R.string.service_next_garage_when) + " " + service.getNextService() + " " + unitSpeed + "  (" + service.getPercentage() + "%)";
            else
                stringValue = context.getString(R.string.service_next_garage_when) + " " + service.getNextService() + " " + unitSpeed + "  (" + service.getPercentage() + "%)";
        }
        return stringValue;
    }

    /**
     * Uses the same formatting as getStringValue for every entry, returned in list order; an empty
     * list gives an empty array.
     */
    public String[] getStringValues() {
        int i=0;
        String[] stringValues = new String[serviceList.size()];
        String unitSpeed = unit.getMeasuringUnit().distance;
        if (!serviceList.isEmpty()) {
            for(Service service : serviceList) {
                if (!service.getName().equals(""))
                    stringValues[i] = service.getName() + "\n" + context.getString(R.string.service_next_garage_when) + " " + service.getNextService() + " " + unitSpeed + "  (" + service.getPercentage() + "%)";
                else
                    stringValues[i] = context.getString(R.string.service_next_garage_when) + " " + service.getNextService() + " " + unitSpeed + "  (" + service.getPercentage() + "%)";
                i++;
            }
        }
        return stringValues;
    }

    public int getProgressValue(int key) {
        int percentage = 0;
        // Returns 0 for an empty list instead of indexing.
        if (!serviceList.isEmpty())
            percentage = serviceList.get(key).getPercentage();
        return percentage;
    }

    public void clear() {
        serviceList.clear();
    }

}
