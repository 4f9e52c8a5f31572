/*
 * A service entry read from a positional JSON array: id, type, state constant, name, next-service
 * value and a fractional percentage.
 */
package eu.melrito.model;

import libs.org.json.JSONArray;

public class Service {
    private int id;
    private int type;
    private int stateConstatnt;
    private String name;
    private int nextService;
    private float percentage;

    public Service(JSONArray jsonArray) {
        try {
            this.id = jsonArray.getInt(0);
            this.type = jsonArray.getInt(1);
            this.stateConstatnt = jsonArray.getInt(2);
            this.name = jsonArray.getString(3);
            this.nextService = jsonArray.getInt(4);
            this.percentage = jsonArray.getFloat(5);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getNextService() {
        return nextService;
    }

    /**
     * Converts the stored fraction to a whole percent by truncating: 0.756 gives 75.
     */
    public int getPercentage() {
        return (int) (100 * percentage);
    }

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public String toString() {
        return "id "+id+",type "+ type + ",stateConstant " + stateConstatnt + ",name " + name + ",nextService " + nextService + ",percentage "+ percentage;
    }

    public String getName() {
        return name;
    }
}
