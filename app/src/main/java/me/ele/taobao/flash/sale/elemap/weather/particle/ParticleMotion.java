/*
 * Integer particle motion. computeVelocity splits a speed and an angle in degrees into x and y
 * components, truncated toward zero; for example, speed 10 at 90 degrees gives (0, 10). step
 * advances a particle by its velocity and wraps it back into the area.
 */
package me.ele.taobao.flash.sale.elemap.weather.particle;

public final class ParticleMotion {

    static class Particle {
        int posX;
        int posY;
        int velX;
        int velY;
    }

    ParticleMotion() {}

    static void computeVelocity(Particle particle, int speed, int degree) {
        final double radian = Math.toRadians(degree);
        final double sin = Math.sin(radian);
        final double cos = Math.cos(radian);
        particle.velX = (int) (speed * cos);
        particle.velY = (int) (speed * sin);
    }

    // Moves the particle and wraps it around when it leaves the area.
    static void step(Particle particle, int areaW, int areaH) {
        particle.posX += particle.velX;
        particle.posY += particle.velY;

        if (particle.velX > 0 && particle.posX > areaW) {
            particle.posX -= areaW + particle.velX;
        } else if (particle.velX < 0 && particle.posX < 0) {
            particle.posX += areaW;
        } else if (particle.velY > 0 && particle.posY > areaH) {
            particle.posY -= areaH + particle.velY;
        } else if (particle.velY < 0 && particle.posY < 0) {
            particle.posY += areaH;
        }
    }
}
