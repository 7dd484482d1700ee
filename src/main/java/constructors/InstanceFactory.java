package constructors;

/** Makes a new instance of one type. */
public interface InstanceFactory {
    Object construct();
}
