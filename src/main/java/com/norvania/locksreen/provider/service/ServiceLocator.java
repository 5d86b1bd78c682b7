/*
 * Registry that creates each service on first request and afterwards returns that same object,
 * keyed by class name.
 */
package com.norvania.locksreen.provider.service;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceLocator {
    /**
     * Holds one instance per service class name, shared across threads.
     */
    private static ConcurrentHashMap<String, BaseService> services = new ConcurrentHashMap<String, BaseService>();
    /**
     * getInstance returns this object, though every lookup method is static.
     */
    private static ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * 设备服务
     */
    public static DeviceService deviceService() {
        return (DeviceService) getService(DeviceService.class);
    }

    /**
     * 服务端Sesson管理
     */
    public static SessionService sessionService() {
        return (SessionService) getService(SessionService.class);
    }

    /**
     * 公共接口
     */
    public static MiscService miscService() {
        return (MiscService) getService(MiscService.class);
    }

    public static StatusService statusService() {
        return (StatusService) getService(StatusService.class);
    }

    public static UserService userService() {
        return (UserService) getService(UserService.class);
    }


    /**
     * 动作服务
     */
    public static ActionService actionService() {
        return (ActionService) getService(ActionService.class);
    }

    /**
     * 运营数据预加载
     */
    public static PreloadService preloadService() {
        return (PreloadService) getService(PreloadService.class);
    }

    /**
     * Lookup needs no lock when the service already exists. On a miss it locks the map and checks
     * again, so two threads racing for the same class still create only one instance.
     * Class.newInstance needs a no-argument constructor reachable from here. If it fails, the
     * error is printed, null is returned and nothing is cached, so the next call tries again.
     */
    private static BaseService getService(Class<? extends BaseService> clazz) {
        String clazzName = clazz.getName();
        BaseService service = services.get(clazzName);
        if (service == null) {
            synchronized (services) {
                service = services.get(clazzName);
                if (service == null) {
                    try {
                        service = clazz.newInstance();
                        services.put(clazzName, service);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return service;
    }
}
